/*
 * Stores the app id and key from the config, starts the SDK with them, and creates a
 * MintegralBidAd for each bid request, with banner sizes only where they apply.
 */
package com.velvovik.adapters.mintegral

import ads.AdSize
import com.mbridge.msdk.MBridgeSDK
import com.mbridge.msdk.out.BannerSize
import com.mbridge.msdk.out.MBridgeIds
import com.velvovik.adapters.placementId
import com.velvovik.adapters.setting
import com.velvovik.internal.services.NetworkServices
import com.velvovik.mediation.AdRequestData
import com.velvovik.mediation.NetworkAdapter
import com.velvovik.mediation.bidding.BiddingAd
import timing.TimeSource

// The Mintegral network: starts the SDK with the config's "app_id" and "app_key"; bid-only units
// from the unit ids of its settings ("banner"/"inter"/"reward", placement ids under "<key>_placement").
class MintegralAdapter : NetworkAdapter("Mintegral") {
    private var appId = ""
    private var appKey = ""

    override fun getAdapterVersion() = "16.5.0.0"

    override fun prepareSettings(info: AdRequestData) {
        appId = setting(info, "app_id")
        // Both values must be stored before initMain, which passes them to the SDK start.
        appKey = setting(info, "app_key")
    }

    override fun initMain() {
        // The callback's value goes to onInitialized unchanged.
        MBridgeSDK.init(NetworkServices.contextService.getContext(), appId, appKey) { onInitialized(it) }
    }

    override fun supportBidding() = 7

    override fun initBidding(format: Int, info: AdRequestData, size: AdSize?): BiddingAd? {
        // The first id is the placement read with suffix "placement" and the second is the unit
        // id, so format 2 reads "inter_placement" and then "inter".
        val ids = MBridgeIds(placementId(info, format, "placement"), placementId(info, format))
        // A size is built only for format 1 with a known size, from its dp width and height; every
        // other case gets null.
        val bannerSize = if (format == 1 && size != null) BannerSize(5, size.width, size.height) else null
        return MintegralBidAd(format, info, ids, bannerSize)
    }
}

// The SDK settings the Mintegral agents read before a load.
internal fun getAdSettings() = TimeSource.settings
