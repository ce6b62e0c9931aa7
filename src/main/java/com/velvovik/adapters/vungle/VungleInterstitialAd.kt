/*
 * Loads and shows a Vungle native ad through the banner adapter interface. requestAd creates the
 * SDK ad for the current activity and placement, registers this object as its listener, and loads
 * it from the bid markup. The load callback records the creative id and posts a task to the main
 * handler after a short delay. Failure, impression and click callbacks go to the shared adapter
 * hooks. disposeAd clears every held reference and destroys the native wrapper on the main thread.
 */
package com.velvovik.adapters.vungle

import android.view.View
import com.velvovik.adapters.mytarget.AdTaskRunnable
import com.velvovik.mediation.BannerAdapter
import com.velvovik.sdk.base.AppExecutors
import com.vungle.ads.BaseAd
import com.vungle.ads.NativeAd
import com.vungle.ads.NativeAdListener
import com.vungle.ads.VungleError
import vungle.AdUtils

class VungleInterstitialAd(id: String, val adMarkup: String) :
    BannerAdapter(id), NativeAdListener {
    var vungleAd: NativeAd? = null
    var natvieAd: VungleNativeAd? = null
    var adView: View? = null

    override fun requestAd() {
        val vungleAd = NativeAd(findActivity(), placementId)
        vungleAd.setAdListener(this)
        vungleAd.setAdOptionsPosition(1)
        vungleAd.load(adMarkup)
        this.vungleAd = vungleAd
    }

    override fun onDestroyMainThread(target: Any) {
        super.onDestroyMainThread(target)
        if (target is VungleNativeAd) target.destroy()
    }

    override fun disposeAd() {
        super.disposeAd()
        destroyMainThread(natvieAd)
        natvieAd = null
        vungleAd = null
        adView = null
    }

    override fun onAdLoaded(baseAd: BaseAd) {
        // Callbacks from a replaced or disposed ad are ignored: vungleAd is reassigned on each
        // request and nulled on dispose, so it no longer matches.
        if (vungleAd != baseAd) return
        creativeIdentifier = baseAd.creativeId

        AppExecutors.mainHandler.postDelayed(10, AdTaskRunnable(this, 2))
    }

    override fun getView(): View? {
        return adView
    }

    override val isAdCached: Boolean get() {
        // Caching needs both the base state and a native wrapper.
        return super.isAdCached && natvieAd != null
    }

    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) =
        AdUtils.onAdFailedToLoad(this, adError)

    override fun onAdImpression(baseAd: BaseAd) = onAdRevenuePaid()

    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
        // A play failure is reported through the same path as a load failure.
        onAdFailedToLoad(baseAd, adError)
    }

    override fun onAdClicked(baseAd: BaseAd) = onAdClicked()

    override fun onAdStart(baseAd: BaseAd) {}
    override fun onAdEnd(baseAd: BaseAd) {}
    override fun onAdLeftApplication(baseAd: BaseAd) {}
}
