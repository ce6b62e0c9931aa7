/*
 * Shows a myTarget banner in a view that is rebuilt on each main-thread request.
 * onRequestMainThread releases the previous view, builds a new one for the current size and slot,
 * and starts the load either from a bid id or with custom parameters. The view's callbacks are
 * passed on as loaded, failed and clicked events. create() sends the bid notice URL, and disposeAd
 * hands the view to onDestroyMainThread, which repeats the same release steps.
 */
package com.velvovik.adapters.mytarget

import android.view.View
import com.velvovik.internal.services.ContextProvider
import com.velvovik.internal.services.NetworkServices.contextService
import com.velvovik.mediation.BannerAdapter
import com.velvovik.mediation.bidding.BiddingAd
import w6.g_2
import w6.h_2
import w6.j_2

internal class MyTargetBannerAd(
    private val slotId: Int,
    private val bidData: MyTargetBidder?
) : BannerAdapter(slotId.toString()), h_2 {

    private var bannerView: j_2? = null

    override fun getView(): View? = bannerView

    override fun create() {
        // The notice URL is cleared before it is sent, so a second create() on the same bid data
        // sends nothing.
        bidData?.apply {
            burl?.let {
                burl = null
                BiddingAd.sendNotice(it, null)
            }
        }
    }

    override fun disposeAd() {
        super.disposeAd()
        destroyMainThread(bannerView)
        bannerView = null
    }

    override fun onRequestMainThread() {
        val application = (contextService as ContextProvider).getApplication()
        // Releasing the old view is best effort. Any throwable is logged as a warning so that
        // building the new banner still goes ahead.
        try {
            val oldView = bannerView
            if (oldView != null) {
                // Release the engine of the previous view
                val engine = oldView.e
                if (engine != null) {
                    engine.a()
                    oldView.e = null
                }
                oldView.d = null
            }
        } catch (e: Throwable) {
            warning("Destroy view: $e")
        }
        // sizeId 1 and 2 pick their own size, and every other value falls back to g_2.f.
        val adSize =
            if (sizeId == 1) {
                g_2.h
            } else if (sizeId == 2) {
                g_2.g
            } else {
                g_2.f
            }
        val banner = j_2(application)
        banner.setSlotId(slotId)
        banner.setAdSize(adSize)
        // Refresh is turned off both here and in the bid settings.
        banner.setRefreshAd(false)
        banner.setListener(this)
        banner.setLayoutParams(createLayoutParams())
        bannerView = banner
        val bid = bidData?.bidId
        // With a bid id, the load goes through the view's bid settings. Without one, the custom
        // parameters are set to 0 and -1 before the same b() call.
        if (bid != null) {
            val settings = banner.b
            settings.setBidId(bid)
            settings.setRefreshAd(false)
            banner.b()
        } else {
            val customParams = banner.customParams
            customParams.f(0)
            customParams.h(-1)
            banner.b()
        }
    }

    override fun d(error: y6.b_2, banner: j_2) {
        // Every load failure is reported with code 3 and the message taken from the error.
        onAdFailedToLoad(error.getMessage(), 3)
    }

    override fun b(banner: j_2) {
    }

    override fun s(banner: j_2) {
        onAdLoaded()
    }

    override fun q(banner: j_2) {
        onAdClicked()
    }

    override fun onDestroyMainThread(target: Any) {
        super.onDestroyMainThread(target)
        // Only j_2 targets get the release steps; any other object just goes through the base
        // handling.
        if (target is j_2) {
            val engine = target.e
            if (engine != null) {
                engine.a()
                target.e = null
            }
            target.d = null
        }
    }
}
