/*
 * Drives an InMobiInterstitial for the mediation layer. Preload or request creates it lazily. The
 * request loads through the preload manager when a bidding agent is present and by a direct load
 * otherwise. showAd shows the ad only when InMobi reports it ready. The interstitial field is
 * shared between these paths and cleared by disposeAd.
 */
package com.velvovik.adapters.inmobi

import android.app.Activity
import android.content.Context
import com.velvovik.internal.services.NetworkServices
import com.velvovik.mediation.MediationAdapter
import com.inmobi.ads.InMobiInterstitial

class InMobiInterstitialAgent(
    placementId: Long,
    biddingAgent: InMobiBiddingAgent?
) : MediationAdapter(placementId.toString()),
    PreloadableAgent {
    var interstitial: InMobiInterstitial? = null
    val listener = InterstitialListener(this, biddingAgent)

    init {
        isShowWithoutNetwork = false
    }

    override fun disposeAd() {
        super.disposeAd()
        interstitial = null
    }

    /**
     * Counts as cached only while an interstitial object still exists, on top of the base class
     * check.
     */
    override val isAdCached: Boolean get() {
        return super.isAdCached && interstitial != null
    }

    override fun preload(context: Context, biddingAgent: InMobiBiddingAgent) {
        val interstitialAd = interstitial ?: createInterstitial(context)
        interstitialAd.preloadManager.preload()
    }

    override fun requestAd() {
        requestMainThread()
    }

    override fun onRequestMainThread() {
        val interstitialAd = interstitial ?: createInterstitial()
        if (listener.biddingAgent != null) {
            interstitialAd.preloadManager.load()
        } else {
            interstitialAd.load()
        }
    }

    private fun createInterstitial(context: Context? = null): InMobiInterstitial {
        // Uses the given context when it is an Activity, and otherwise falls back to findActivity.
        val img = context as? Activity ?: findActivity()
        val interstitialAd = InMobiInterstitial(img, placementId.toLong(), listener)
        interstitialAd.setExtras(AdapterUtils.buildPrivacyExtras(NetworkServices.loadSettings))
        interstitial = interstitialAd
        return interstitialAd
    }

    override fun showAd(activity: Activity) {
        interstitial?.let {
            if (it.isReady()) {
                it.show()
                return
            }
        }
        onAdNotReadyToShow()
    }
}
