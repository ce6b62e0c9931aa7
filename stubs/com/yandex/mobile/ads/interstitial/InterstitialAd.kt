// Stand-in for the Yandex Mobile Ads SDK's interstitial ads: a loader that fills non-empty ad unit ids, an ad that shows once.
package com.yandex.mobile.ads.interstitial

import android.app.Activity
import android.content.Context
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.common.postMain

interface InterstitialAdLoadListener {
    fun onAdLoaded(ad: InterstitialAd)
    fun onAdFailedToLoad(error: AdRequestError)
}

interface InterstitialAdEventListener {
    fun onAdShown()
    fun onAdFailedToShow(error: AdError)
    fun onAdDismissed()
    fun onAdClicked()
    fun onAdImpression(data: ImpressionData?)
}

class InterstitialAdLoader(context: Context) {
    private var listener: InterstitialAdLoadListener? = null
    fun setAdLoadListener(listener: InterstitialAdLoadListener?) { this.listener = listener }

    /** Empty ad unit ids get no fill (code 4). */
    fun loadAd(config: AdRequestConfiguration) = postMain {
        if (config.adUnitId.isEmpty()) listener?.onAdFailedToLoad(AdRequestError(4, "No fill"))
        else listener?.onAdLoaded(InterstitialAd(config.adUnitId))
    }
}

class InterstitialAd(val adUnitId: String) {
    private var listener: InterstitialAdEventListener? = null
    private var shown = false
    fun setAdEventListener(listener: InterstitialAdEventListener?) { this.listener = listener }

    /** Shown, impression, a click when standin.click is true, dismissed; a second show fails. */
    fun show(activity: Activity) = postMain {
        val l = listener ?: return@postMain
        if (shown) { l.onAdFailedToShow(AdError("Ad already shown")); return@postMain }
        shown = true
        l.onAdShown()
        l.onAdImpression(ImpressionData("{\"adUnitId\":\"$adUnitId\"}"))
        if (java.lang.Boolean.getBoolean("standin.click")) l.onAdClicked()
        l.onAdDismissed()
    }
}
