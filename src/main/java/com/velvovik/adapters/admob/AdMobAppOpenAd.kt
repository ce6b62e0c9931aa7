/*
 * Each instance is both the adapter-side ad and the Ad whose fields describe it. load asks the
 * platform for an app-open ad and stores it; show uses up the stored ad once and routes its
 * full-screen events back to the host and the host's callback. Load results reach the host before
 * the pending request, so the host is updated first.
 */
package com.velvovik.adapters.admob

import ads.Ad
import ads.AdError
import ads.AdType
import android.app.Activity
import android.content.Context
import callbacks.PendingRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import com.velvovik.internal.impl.AppOpenAdImpl
import com.velvovik.mediation.AdapterAd

// AdMob's app-open ad: loads the unit and reports load and show events to its AppOpenAdImpl.
class AdMobAppOpenAd(private val unitId: String, private val host: AppOpenAdImpl) : AdapterAd(), Ad {
    /**
     * Holds the ad between load and show; show clears it, so each load allows one show.
     */
    private var loaded: AppOpenAd? = null

    override val adType = AdType.AppOpen
    override val network = "AdMob"
    override val identifier = unitId
    override val creativeIdentifier: String? = null
    override val cpm = 0.0
    override val priceAccuracy = 2

    override fun load(context: Context, landscape: Boolean, request: PendingRequest?) {
        AppOpenAd.load(context, unitId, landscape, object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                // Stored before anyone is notified, so a show started from the loaded callback, as
                // AdLoadListener does, finds it.
                loaded = ad
                host.onAdLoaded(this@AdMobAppOpenAd)
                request?.onAdLoaded()
            }

            override fun onAdFailedToLoad(code: Int, message: String) {
                host.onAdFailed(message)
                // The pending request gets the numeric code wrapped in AdError, so code 3 reads
                // "No fill".
                request?.onAdFailed(AdError(code))
            }
        })
    }

    override fun show(activity: Activity) {
        // Without a loaded ad, show reports "Ad not ready" to the host and returns.
        val ad = loaded ?: return host.onAdFailed("Ad not ready")
        // Cleared before showing, so a second show before the next load fails instead of reusing
        // the ad.
        loaded = null
        ad.fullScreenContentCallback = object : AppOpenAd.FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                // The host hears of the impression before its callback receives the Ad.
                host.onAdShown()
                host.callback?.onShown(this@AdMobAppOpenAd)
            }

            // A dismissal goes only to the host; the host's callback is not told here.
            override fun onAdDismissedFullScreenContent() = host.onClosed()

            override fun onAdFailedToShowFullScreenContent(message: String) {
                // A show failure skips the host and goes only to its callback.
                host.callback?.onShowFailed(message)
            }
        }
        ad.show(activity)
    }
}
