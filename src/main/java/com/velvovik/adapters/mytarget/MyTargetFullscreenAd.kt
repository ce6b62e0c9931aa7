/*
 * Loads and shows one myTarget fullscreen ad. adKind 0 selects e_2 with its interstitial
 * callbacks, and any other value selects o_2 with its rewarded callbacks and reward event.
 * requestAd moves the work to the main thread, where onRequestMainThread builds the ad and starts
 * the load either with a bid id or with custom parameters. showAd sends the bid notice URL once
 * before showing. The single ad field is shared by every path and is cast to the type chosen by
 * adKind, so adKind has to stay fixed for the life of the instance.
 */
package com.velvovik.adapters.mytarget

import android.app.Activity
import com.velvovik.internal.services.ContextProvider
import com.velvovik.internal.services.NetworkServices.contextService
import com.velvovik.mediation.MediationAdapter
import com.velvovik.mediation.bidding.BiddingAd
import w6.b_2
import w6.d_2
import w6.e_2
import w6.k_2
import w6.m_2
import w6.o_2

internal class MyTargetFullscreenAd(
    private val slotId: Int,
    private val bidData: MyTargetBidder?,
    private val adKind: Int
) : MediationAdapter(slotId.toString()), d_2, m_2 {

    /**
     * Holds either an e_2 or an o_2 as their common type b_2. Every read casts it back according
     * to adKind.
     */
    private var ad: b_2? = null

    /**
     * The ad is ready only while the base class reports it cached and an ad of the matching type
     * is held.
     */
    override val isAdCached: Boolean get() {
        return when (adKind) {
            0 -> super.isAdCached
                    && ad as e_2? != null
            else -> super.isAdCached
                    && ad as o_2? != null
        }
    }

    override fun disposeAd() {
        when (adKind) {
            0 -> {
                super.disposeAd()
                destroyMainThread(ad as e_2?)
                ad = null
            }
            else -> {
                super.disposeAd()
                destroyMainThread(ad as o_2?)
                ad = null
            }
        }
    }

    override fun onRequestMainThread() {
        val bidId = bidData?.bidId
        when (adKind) {
            0 -> {
                // For kind 0 the previous interstitial is released with g() before it is replaced,
                // and a throwable there is only logged. The rewarded branch does not do this step.
                try {
                    (ad as e_2?)?.g()
                } catch (e: Throwable) {
                    warning("On destroy error: $e")
                }
                val interstitial = e_2(slotId, (contextService as ContextProvider).getApplication())
                // The listener is set before the load starts, so no load callback can be missed.
                interstitial.e = this
                ad = interstitial
                // With a bid id the ad loads through c(bidId). Without one, the custom parameters
                // are set to 0 and -1 before a plain load().
                if (bidId != null) {
                    log("Load with bid: $bidId")
                    interstitial.c(bidId)
                } else {
                    val customParams = interstitial.customParams
                    customParams.f(0)
                    customParams.h(-1)
                    interstitial.load()
                }
            }
            else -> {
                val rewarded = o_2(slotId, (contextService as ContextProvider).getApplication())
                rewarded.e = this
                ad = rewarded
                if (bidId != null) {
                    log("Load with bid: $bidId")
                    rewarded.c(bidId)
                } else {
                    val customParams = rewarded.customParams
                    customParams.f(0)
                    customParams.h(-1)
                    rewarded.load()
                }
            }
        }
    }

    override fun onDestroyMainThread(target: Any) {
        when (adKind) {
            0 -> {
                if (target is e_2) {
                    // A target that does not match the type for adKind is left untouched.
                    target.g()
                }
            }
            else -> {
                if (target is o_2) {
                    target.g()
                }
            }
        }
    }

    override fun requestAd() {
        // Loading runs through requestMainThread, which is what leads to onRequestMainThread.
        requestMainThread()
    }

    override fun showAd(activity: Activity) {
        when (adKind) {
            0 -> {
                // Showing without a loaded ad reports not-ready instead of failing.
                val ad: b_2? = ad as e_2?
                if (ad == null) onAdNotReadyToShow()
                else {
                    // The notice URL is set to null before it is sent, so a repeated show on the
                    // same bid data sends it only once.
                    bidData?.apply {
                        burl?.let {
                            burl = null
                            BiddingAd.sendNotice(it, null)
                        }
                    }
                    ad.e(activity)
                }
            }
            else -> {
                val ad: b_2? = ad as o_2?
                if (ad == null) onAdNotReadyToShow()
                else {
                    bidData?.apply {
                        burl?.let {
                            burl = null
                            BiddingAd.sendNotice(it, null)
                        }
                    }
                    ad.e(activity)
                }
            }
        }
    }

    override fun onLoad(interstitial: e_2) {
        onAdLoaded()
    }

    override fun onNoAd(error: y6.b_2, interstitial: e_2) {
        // Both ad types report a load failure with code 3 and the error message.
        onAdFailedToLoad(error.getMessage(), 3)
    }

    override fun onVideoCompleted(interstitial: e_2) {
    }

    override fun onDisplay(interstitial: e_2) = onAdShown()
    override fun onClick(interstitial: e_2) = onAdClicked()
    override fun onDismiss(interstitial: e_2) = onAdClosed()
    override fun onDisplay(rewarded: o_2) = onAdShown()
    override fun onClick(rewarded: o_2) = onAdClicked()
    override fun onDismiss(rewarded: o_2) = onAdClosed()

    /**
     * A reward from the rewarded ad is reported as the ad being completed.
     */
    override fun onReward(reward: k_2, rewarded: o_2) {
        onAdCompleted()
    }

    override fun onLoad(rewarded: o_2) {
        onAdLoaded()
    }

    override fun onNoAd(error: y6.b_2, rewarded: o_2) {
        onAdFailedToLoad(error.getMessage(), 3)
    }
}
