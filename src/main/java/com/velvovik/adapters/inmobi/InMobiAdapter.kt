/*
 * prepareSettings must run before initMain, because the SDK start reads the account id it stores.
 * Bids and agents each get the format's placement id parsed as a Long.
 */
package com.velvovik.adapters.inmobi

import ads.AdSize
import com.inmobi.ads.InMobiSdk
import com.velvovik.adapters.placementId
import com.velvovik.adapters.setting
import com.velvovik.internal.services.NetworkServices
import com.velvovik.mediation.AdRequestData
import com.velvovik.mediation.MediationAdapter
import com.velvovik.mediation.NetworkAdapter
import com.velvovik.mediation.bidding.BiddingAd

// The InMobi network: starts the SDK with the config's account id ("app_id"); bids and agents use
// the numeric placement ids of its settings (empty or bad ids give 0, which never fills).
class InMobiAdapter : NetworkAdapter("InMobi") {
    private var accountId = ""

    override fun getAdapterVersion() = "10.6.0.0"

    override fun prepareSettings(info: AdRequestData) {
        accountId = setting(info, "app_id")
    }

    override fun initMain() {
        // A null error reaches onInitialized as a null message.
        InMobiSdk.init(NetworkServices.contextService.getContext(), accountId) { onInitialized(it?.message) }
    }

    /**
     * 7 combines the banner, interstitial and rewarded flags 1, 2 and 4.
     */
    override fun supportBidding() = 7

    override fun initBidding(format: Int, info: AdRequestData, size: AdSize?): BiddingAd? =
        if (format and 8 == 8) null else InMobiBiddingAgent(format, info, slot(info, format))

    override fun initBanner(info: AdRequestData, size: AdSize): MediationAdapter = InMobiBannerAgent(slot(info, 1), null)

    override fun initInterstitial(info: AdRequestData): MediationAdapter = InMobiInterstitialAgent(slot(info, 2), null)

    /**
     * Rewarded reuses the interstitial agent class with the reward placement id.
     */
    override fun initRewarded(info: AdRequestData): MediationAdapter = InMobiInterstitialAgent(slot(info, 4), null)

    /**
     * A setting "1234" gives 1234L, while "abc" or a missing key gives 0L.
     */
    private fun slot(info: AdRequestData, format: Int) = placementId(info, format).toLongOrNull() ?: 0L
}
