// Stand-in for the Vungle SDK's ConfigManager: a placement's type read from its id's prefix (inter_, reward_, banner_, native_).
package com.vungle.ads.internal

object ConfigManager {
    class Placement(private val id: String) {
        val headerBidding = true
        fun isNative() = id.startsWith("native_") || id.startsWith("banner_native_")
        fun isMREC() = id.startsWith("banner_") && id.endsWith("MREC")
        fun isBannerNonMREC() = id.startsWith("banner_") && !isMREC() && !isNative()
        fun isInterstitial() = id.startsWith("inter_")
        fun isRewardedVideo() = id.startsWith("reward_")
    }

    /** Null for ids without a known prefix. */
    @JvmStatic
    fun getPlacement(id: String): Placement? =
        if (listOf("inter_", "reward_", "banner_", "native_").any { id.startsWith(it) }) Placement(id) else null
}
