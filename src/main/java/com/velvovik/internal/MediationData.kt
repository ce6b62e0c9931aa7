/*
 * Holds one mediation config as Gson fills it from JSON. The defaults are chosen so that an absent
 * field reads as unset: empty arrays, null strings and lists, 0, or -1. merge layers another
 * config on top and copies a field only when it differs from that unset value, so a partial config
 * can override a fuller one without wiping it.
 */
package com.velvovik.internal

import com.google.gson.annotations.SerializedName
import com.velvovik.internal.mediation.NetworkInfo

// The mediation config served for a manager id (read with Gson; cached by RequestTask).
internal class MediationData {
    @SerializedName("networks")
    var networks: List<NetworkInfo> = emptyList()

    // Floors per network position, one array per format.
    @SerializedName("banner")
    var bannerEcpm = FloatArray(0)

    @SerializedName("inter")
    var interstitialEcpm = FloatArray(0)

    @SerializedName("reward")
    var rewardedEcpm = FloatArray(0)

    /**
     * merge can only turn this on: an incoming false never re-enables a disabled config.
     */
    @SerializedName("disabled")
    var isDisabled = false

    /**
     * Likewise, merge can only switch networks off, never back on.
     */
    @SerializedName("networksEnabled")
    var networksEnabled = true

    @SerializedName("endless")
    var endlessMode = 0

    @SerializedName("waterfall")
    var waterfallName: String? = null

    @SerializedName("country")
    var countryCode: String? = null

    @SerializedName("country3")
    var countryIso3: String? = null

    @SerializedName("ip")
    var ip: String? = null

    @SerializedName("tag")
    var tag: String? = null

    @SerializedName("label")
    var label: String? = null

    @SerializedName("tags")
    var tags: List<String>? = null

    @SerializedName("categories")
    var categories: List<String>? = null

    @SerializedName("keywords")
    var keywords: List<String>? = null

    /**
     * Unlike the -1 fields below, sync is copied by merge only when it is positive, so 0 in
     * another config never clears it.
     */
    @SerializedName("sync")
    var syncInterval = 0

    /**
     * -1 marks unset; merge copies 0 and above, so 0 counts as a real value that overrides.
     */
    @SerializedName("bannerRefresh")
    var bannerRefresh = -1

    @SerializedName("interInterval")
    var interstitialInterval = -1

    @SerializedName("rewardInterval")
    var rewardedInterval = -1L

    @SerializedName("logLevel")
    var logLevel = 0

    @SerializedName("sampling")
    var samplingPercent = -1

    @SerializedName("regulation")
    var regulation: String? = null

    @SerializedName("strategy")
    var strategyFlags = 0

    @SerializedName("consentFlow")
    var consentFlow = 0

    @SerializedName("admobAppId")
    var admobAppId: String? = null

    @SerializedName("appOpenId")
    var appOpenId: String? = null

    // Set once the config has been applied to the adapters.
    @Transient
    var applied = false

    // Values set in other replace this config's values.
    fun merge(other: MediationData) {
        // Example: if other has empty networks and bannerEcpm [1.5, 0.8], networks stay as they
        // were and bannerEcpm becomes other's array; arrays and lists are shared by reference, not
        // copied.
        if (other.networks.isNotEmpty()) networks = other.networks
        if (other.bannerEcpm.isNotEmpty()) bannerEcpm = other.bannerEcpm
        if (other.interstitialEcpm.isNotEmpty()) interstitialEcpm = other.interstitialEcpm
        if (other.rewardedEcpm.isNotEmpty()) rewardedEcpm = other.rewardedEcpm
        if (other.isDisabled) isDisabled = true
        if (!other.networksEnabled) networksEnabled = false
        // 0 is the unset value for endless, log level, strategy and consent flow, so merge can
        // never reset these back to 0.
        if (other.endlessMode != 0) endlessMode = other.endlessMode
        // A null string or list leaves the current value; an empty string or list is non-null and
        // does replace it.
        other.waterfallName?.let { waterfallName = it }
        other.countryCode?.let { countryCode = it }
        other.countryIso3?.let { countryIso3 = it }
        other.ip?.let { ip = it }
        other.tag?.let { tag = it }
        other.label?.let { label = it }
        other.tags?.let { tags = it }
        other.categories?.let { categories = it }
        other.keywords?.let { keywords = it }
        if (other.syncInterval > 0) syncInterval = other.syncInterval
        if (other.bannerRefresh > -1) bannerRefresh = other.bannerRefresh
        if (other.interstitialInterval > -1) interstitialInterval = other.interstitialInterval
        if (other.rewardedInterval > -1L) rewardedInterval = other.rewardedInterval
        if (other.logLevel != 0) logLevel = other.logLevel
        if (other.samplingPercent > -1) samplingPercent = other.samplingPercent
        other.regulation?.let { regulation = it }
        if (other.strategyFlags != 0) strategyFlags = other.strategyFlags
        if (other.consentFlow != 0) consentFlow = other.consentFlow
        other.admobAppId?.let { admobAppId = it }
        other.appOpenId?.let { appOpenId = it }
    }
}
