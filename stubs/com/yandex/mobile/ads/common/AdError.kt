// Stand-in for the Yandex Mobile Ads SDK's common types: errors, impression data, the ad request, the full-screen ads' show flow.
package com.yandex.mobile.ads.common

import android.app.Activity
import android.os.Handler
import android.os.Looper

class AdError(val description: String)

class AdRequestError(val code: Int, val description: String)

class ImpressionData

class AdRequestConfiguration(val adUnitId: String)

/** Posts to the main thread; shared by the stand-in's ads. */
fun postMain(action: () -> Unit) {
    Handler(Looper.getMainLooper()).post(action)
}

/** Events both full-screen ads send. */
interface FullscreenAdEventListener {
    fun onAdShown()
    fun onAdFailedToShow(error: AdError)
    fun onAdDismissed()
    fun onAdClicked()
    fun onAdImpression(data: ImpressionData?)
}

/** Shows once: shown, impression, a click when standin.click is true, [rewarded], dismissed; a second show fails. */
abstract class FullscreenAd<L : FullscreenAdEventListener> {
    private var listener: L? = null
    private var shown = false
    fun setAdEventListener(listener: L?) { this.listener = listener }
    protected open fun L.rewarded() {}

    /**
     * The activity goes unused and all events fire at once; the real SDK displays the ad and
     * reports dismissal only when the user closes it.
     */
    fun show(activity: Activity) = postMain {
        val l = listener ?: return@postMain
        if (shown) { l.onAdFailedToShow(AdError("Ad already shown")); return@postMain }
        shown = true
        l.onAdShown()
        l.onAdImpression(ImpressionData())
        if (java.lang.Boolean.getBoolean("standin.click")) l.onAdClicked()
        l.rewarded()
        l.onAdDismissed()
    }
}
