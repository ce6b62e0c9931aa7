/*
 * Registers the Yandex network with the mediation layer. initMain starts the Yandex SDK with the
 * shared context and reports success to the base class only from the SDK's completion callback.
 * The second-process path initializes without that report. Interstitial and rewarded requests both
 * become MintegralInterstitialAd agents; they differ only in the placementId index and the type
 * value passed.
 */
package com.velvovik.adapters.yandex

import android.content.Context
import app.media.DefaultCodecFactory
import com.velvovik.adapters.mintegral.MintegralInterstitialAd
import com.velvovik.adapters.placementId
import com.velvovik.internal.services.NetworkServices
import com.velvovik.mediation.AdRequestData
import com.velvovik.mediation.MediationAdapter
import com.velvovik.mediation.NetworkAdapter
import com.yandex.mobile.ads.common.MobileAds

// The Yandex network: starts the Yandex SDK; it does not bid, so its units load in the waterfall by
// the ad unit ids of its settings ("inter", "reward").
class YandexAdapter : NetworkAdapter("Yandex") {

    override fun getAdapterVersion() = "6.4.0.0"

    override fun initMain() {
        // onInitialized(null) runs inside the callback, so the adapter counts as ready once the
        // SDK has finished, not when initialize returns.
        MobileAds.initialize(NetworkServices.contextService.getContext()) { onInitialized(null) }
    }

    override fun initMainFromSecondProcess(context: Context) {
        MobileAds.initialize(context, DefaultCodecFactory())
    }

    override fun initInterstitial(info: AdRequestData): MediationAdapter = MintegralInterstitialAd(placementId(info, 2), 3)

    override fun initRewarded(info: AdRequestData): MediationAdapter = MintegralInterstitialAd(placementId(info, 4), 4)
}
