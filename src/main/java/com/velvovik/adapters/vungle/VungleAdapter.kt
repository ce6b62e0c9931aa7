/*
 * prepareSettings copies app_id, publisher_id and endpoint from the config; initMain starts the
 * SDK with the app id and passes on its error message, if any. Every bid request builds a
 * VungleBiddingAdapter from the format's placement id and the stored values.
 */
package com.velvovik.adapters.vungle

import ads.AdSize
import com.velvovik.adapters.placementId
import com.velvovik.adapters.setting
import com.velvovik.internal.services.NetworkServices
import com.velvovik.mediation.AdRequestData
import com.velvovik.mediation.NetworkAdapter
import com.velvovik.mediation.bidding.BiddingAd
import com.vungle.ads.VungleAds
import timing.TimeSource

// The Vungle network: starts the SDK with the config's "app_id"; bid-only units for the placement
// ids of its settings, bidding with "publisher_id" at the "endpoint" path.
class VungleAdapter : NetworkAdapter("Vungle") {
    private var appId = ""
    private var publisherId = ""
    private var endpoint = ""

    override fun getAdapterVersion() = "7.1.0.0"

    override fun prepareSettings(info: AdRequestData) {
        appId = setting(info, "app_id")
        publisherId = setting(info, "publisher_id")
        endpoint = setting(info, "endpoint")
    }

    override fun initMain() {
        // A null error reaches onInitialized as a null message.
        VungleAds.init(NetworkServices.contextService.getContext(), appId) { onInitialized(it?.errorMessage) }
    }

    /**
     * Bids cover the flags 1, 2 and 4: banner, interstitial and rewarded.
     */
    override fun supportBidding() = 7

    override fun initBidding(format: Int, info: AdRequestData, size: AdSize?): BiddingAd? =
        VungleBiddingAdapter(format, info, placementId(info, format), appId, publisherId, endpoint)
}

// The app's user id the Vungle agents pass on.
internal val userID: String get() = TimeSource.settings.userID
