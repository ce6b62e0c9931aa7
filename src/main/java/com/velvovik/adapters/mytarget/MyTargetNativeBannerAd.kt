package com.velvovik.adapters.mytarget

import android.view.View
import com.velvovik.mediation.BannerAdapter
import com.velvovik.mediation.bidding.BiddingAd
import com.velvovik.sdk.base.AppExecutors

/**
 * settings is the bid this ad came from, or null for a direct load, as MyTargetAdapter creates for
 * banners.
 */
internal class MyTargetNativeBannerAd(
    placementId: Int,
    @JvmField val settings: MyTargetBidder?
) : BannerAdapter(placementId.toString()), d7.d_2 {

    @JvmField
    var ad: d7.f_2? = null
    @JvmField
    var adContent: MyTargetNativeAd? = null
    @JvmField
    var view: View? = null

    /**
     * The notice URL is cleared before sending, so a repeated create() does not send it twice.
     */
    override fun create() {
        settings?.run {
            val url = burl
            if (url != null) {
                burl = null
                BiddingAd.sendNotice(url, null)
            }
        }
    }

    override fun disposeAd() {
        super.disposeAd()
        // The content is destroyed on the main thread through onDestroyMainThread; the view and ad
        // references are simply dropped.
        destroyMainThread(adContent)
        adContent = null
        view = null
        ad = null
    }

    override fun getView(): View? {
        return view
    }

    override fun onDestroyMainThread(target: Any) {
        super.onDestroyMainThread(target)
        if (target is MyTargetNativeAd) {
            target.destroy()
        }
    }

    override fun onRequestMainThread() {
        // The slot id passes through the base class as text, so it is parsed back to an Int here.
        val ad = d7.f_2(placementId.toInt(), getContext())
        ad.c = this
        ad.f = 5
        // sizeId 2 maps to 0; every other size maps to 1.
        ad.d(if (sizeId == 2) 0 else 1)
        this.ad = ad

        // With a bid id the ad loads from that bid, and the return skips the plain load().
        settings?.bidId?.let {
            this.ad?.c(it)
            return
        }
        this.ad?.load()
    }

    override fun a(banner: e7.c_2, ad: d7.f_2) {
        // Callbacks from an ad that was replaced or disposed are ignored.
        if (ad != this.ad) return
        // The view is built by task type 0 after a delay of 10.
        AppExecutors.mainHandler.postDelayed(10, AdTaskRunnable(this, 0))
    }

    override fun k(error: y6.b_2, ad: d7.f_2) {
        // Every load failure is reported with code 3 and the error's own message.
        onAdFailedToLoad(error.message, 3)
    }

    override fun i(ad: d7.f_2) {
        onAdClicked()
    }

    // Listener events not handled by this adapter
    override fun h(ad: d7.f_2) {}
    override fun m(ad: d7.f_2) {}
    override fun p(ad: d7.f_2) {}
    override fun z(ad: d7.f_2) {}
}
