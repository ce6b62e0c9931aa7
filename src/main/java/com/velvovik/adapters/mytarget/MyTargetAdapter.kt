/*
 * prepareSettings stores app_id and a numeric pid for the bidders. Each format gets either a
 * MyTargetBidder for bidding or a direct agent: MyTargetBannerAd for banners, and
 * MyTargetFullscreenAd for interstitials and rewarded ads, with a last argument of 0 or 1 to tell
 * the two apart.
 */
package com.velvovik.adapters.mytarget

import ads.AdSize
import com.velvovik.adapters.placementId
import com.velvovik.adapters.setting
import com.velvovik.mediation.AdRequestData
import com.velvovik.mediation.MediationAdapter
import com.velvovik.mediation.NetworkAdapter
import com.velvovik.mediation.bidding.BiddingAd

// The myTarget network (its SDK needs no start): bids with the config's "app_id" and publisher
// "pid"; agents use the numeric slot ids of its settings (empty or bad ids give slot 0, no ad).
class MyTargetAdapter : NetworkAdapter("myTarget") {
    private var appId = ""
    private var pId = 0

    override fun getAdapterVersion() = "5.20.0.0"

    override fun prepareSettings(info: AdRequestData) {
        appId = setting(info, "app_id")
        // "17" gives 17, while "x17" or a missing key gives 0.
        pId = setting(info, "pid").toIntOrNull() ?: 0
    }

    override fun initMain() {
        // Initialization completes synchronously with a null message.
        onInitialized(null)
    }

    /**
     * Bids cover banner, interstitial and rewarded, the flags 1, 2 and 4.
     */
    override fun supportBidding() = 7

    override fun initBidding(format: Int, info: AdRequestData, size: AdSize?): BiddingAd? =
        MyTargetBidder(format, info, slot(info, format), appId, pId)

    override fun initBanner(info: AdRequestData, size: AdSize): MediationAdapter = MyTargetBannerAd(slot(info, 1), null)

    override fun initInterstitial(info: AdRequestData): MediationAdapter = MyTargetFullscreenAd(slot(info, 2), null, 0)

    override fun initRewarded(info: AdRequestData): MediationAdapter = MyTargetFullscreenAd(slot(info, 4), null, 1)

    private fun slot(info: AdRequestData, format: Int) = placementId(info, format).toIntOrNull() ?: 0
}
