package com.velvovik.internal.mediation

import ads.AdSize
import com.velvovik.mediation.AdRequestData
import com.velvovik.mediation.NetworkSettings
import com.google.gson.annotations.SerializedName

/**
 * Network entry of the waterfall; equality and hashing use only network and label.
 */
internal class NetworkInfo : AdRequestData {

    constructor(net: String = "", label: String = "", settings: String = "") {
        network = net
        this.label = label
        this.settings = settings
    }

    // The form some callers use: a null name or label is empty; the last number is not used.
    constructor(net: String?, label: String?, unused: Int) : this(net ?: "", label ?: "")

    // Gson builds entries through this one, so fields missing from the config stay empty.
    constructor() : this("", "", "")

    @SerializedName("net")
    private var network = ""

    @SerializedName("label")
    private var label = ""

    @SerializedName("settings")
    private var settings = ""

    @SerializedName("lvl")
    var level = 0
        private set

    val key: String
        get() {
            // A non-empty label is appended, e.g. network "A" with label "x" gives "A_x".
            return if (label.isEmpty()) network else "${network}_$label"
        }

    val networkName: String
        get() = network

    /**
     * Returns the placement_id of this ad network. Null if ad not supported
     */
    fun buildPlacementId(
        placement: String, format: Int,
        size: AdSize?, mrec: Boolean, lead: Boolean
    ): String? {
        val type: String
        if (format == 1) {
            // Banner
            val bannerSize = size ?: return null
            // MREC is checked before LEAD, so a 728x250 size with both flags gives
            // "banner_<placement>MREC"; heights under 50 give null.
            if (mrec && bannerSize.height >= 250) {
                return "banner_${placement}MREC"
            } else if (lead && bannerSize.height >= 90 && bannerSize.width >= 728) {
                return "banner_${placement}LEAD"
            } else if (bannerSize.height >= 50) {
                type = "banner_"
            } else return null
        } else {
            // Only format 9 (native bit 8 plus banner bit 1) reaches the "banner_native_" branch;
            // any other value returns null.
            type = when (format) {
                2 -> "inter_"
                4 -> "reward_"
                8 -> "native_"
                64 -> "openapp_"
                else -> {
                    // Native flag combined with banner
                    if ((format and 8) == 8 && (format and 8.inv()) == 1) "banner_native_" else return null
                }
            }
        }
        return "$type$placement"
    }

    // Parsed settings, created on first access
    @JvmField
    var settingsObject: NetworkSettings? = null

    /**
     * Parsed once and cached; setting settingsObject to null makes the next access parse settings
     * again.
     */
    val networkSettings: NetworkSettings
        get() {
            var result = settingsObject
            if (result == null) {
                result = NetworkSettings(settings)
                settingsObject = result
            }
            return result
        }

    override fun equals(other: Any?): Boolean {
        return other is NetworkInfo
                && other.network == network && other.label == label
    }

    override fun hashCode(): Int {
        var result = network.hashCode()
        result = 31 * result + label.hashCode()
        return result
    }

    override fun toString(): String {
        return key
    }
}
