// Stand-in for the Yandex Mobile Ads SDK's interstitial ads: a loader that fills non-empty ad unit ids, an ad that shows once.
package com.yandex.mobile.ads.interstitial

import android.content.Context
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.FullscreenAd
import com.yandex.mobile.ads.common.FullscreenAdEventListener
import com.yandex.mobile.ads.common.postMain

interface InterstitialAdLoadListener {
    fun onAdLoaded(ad: InterstitialAd)
    fun onAdFailedToLoad(error: AdRequestError)
}

interface InterstitialAdEventListener : FullscreenAdEventListener

class InterstitialAdLoader(context: Context) {
    private var listener: InterstitialAdLoadListener? = null
    fun setAdLoadListener(listener: InterstitialAdLoadListener?) { this.listener = listener }

    /** Empty ad unit ids get no fill (code 4). */
    fun loadAd(config: AdRequestConfiguration) = postMain {
        // No request is sent, unlike the real SDK, which fetches an ad from its servers; the
        // Context goes unused.
        if (config.adUnitId.isEmpty()) listener?.onAdFailedToLoad(AdRequestError(4, "No fill"))
        else listener?.onAdLoaded(InterstitialAd())
    }
}

class InterstitialAd : FullscreenAd<InterstitialAdEventListener>()
