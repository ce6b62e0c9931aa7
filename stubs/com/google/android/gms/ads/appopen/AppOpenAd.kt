// Stand-in for Google Mobile Ads' app-open ad: a unit fills unless listed in noFillUnits; show reports shown, then dismissed.
package com.google.android.gms.ads.appopen

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

class AppOpenAd private constructor(val adUnitId: String) {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    fun show(activity: Activity) {
        val callback = fullScreenContentCallback ?: return
        if (activity.isFinishing) {
            callback.onAdFailedToShowFullScreenContent("Activity is finishing")
            return
        }
        callback.onAdShowedFullScreenContent()
        // Dismissal is posted right after showing, with no user action; the Google Mobile Ads
        // app-open ad reports dismissal only when the user closes it.
        Handler(Looper.getMainLooper()).post { callback.onAdDismissedFullScreenContent() }
    }

    abstract class AppOpenAdLoadCallback {
        abstract fun onAdLoaded(ad: AppOpenAd)
        abstract fun onAdFailedToLoad(code: Int, message: String)
    }

    abstract class FullScreenContentCallback {
        abstract fun onAdShowedFullScreenContent()
        abstract fun onAdDismissedFullScreenContent()
        abstract fun onAdFailedToShowFullScreenContent(message: String)
    }

    companion object {
        @JvmField
        val noFillUnits = HashSet<String>()

        fun load(context: Context, adUnitId: String, landscape: Boolean, callback: AppOpenAdLoadCallback) {
            Handler(Looper.getMainLooper()).post {
                if (adUnitId in noFillUnits) callback.onAdFailedToLoad(3, "No fill")
                else callback.onAdLoaded(AppOpenAd(adUnitId))
            }
        }
    }
}
