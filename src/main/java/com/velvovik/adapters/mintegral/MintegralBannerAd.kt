/*
 * Wraps two banner sources behind one BannerAdapter. adKind 0 builds an MBBannerView that loads
 * from a bid token, and adKind 1 builds a y_2 request that loads with the stored string. The
 * constructor picks the kind and stores the matching request data, and onRequestMainThread creates
 * the SDK object in adObject. BannerAdListener callbacks (kind 0) and n0_2 callbacks (kind 1)
 * report back through onAdLoaded, onAdFailedToLoad, onAdClicked and onAdRevenuePaid.
 * bannerSizeOrView holds the BannerSize before a kind 0 load and the loaded view after a kind 1
 * load, and getView reads whichever object holds the view for the current kind.
 */
package com.velvovik.adapters.mintegral

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.velvovik.internal.SdkErrors
import com.velvovik.mediation.BannerAdapter
import com.mbridge.msdk.out.BannerAdListener
import com.mbridge.msdk.out.BannerSize
import com.mbridge.msdk.out.MBBannerView
import com.mbridge.msdk.out.MBridgeIds
import com.vungle.ads.b0_2
import com.vungle.ads.h3_2
import com.vungle.ads.i0_2
import com.vungle.ads.m0_2
import com.vungle.ads.n0_2
import com.vungle.ads.y_2
import java.io.Serializable
import vungle.AdUtils

class MintegralBannerAd: BannerAdapter, BannerAdListener, n0_2 {

    /**
     * Holds the MBBannerView for kind 0 or the y_2 request for kind 1. It is set in
     * onRequestMainThread and cleared in disposeAd.
     */
    var adObject: Any? = null
    /**
     * Its type depends on adKind: the BannerSize from the first constructor for kind 0, or the
     * bannerView taken from the loaded y_2 for kind 1, which getView then returns.
     */
    var bannerSizeOrView: Any? = null

    // 0: Mintegral bidding banner, 1: Vungle banner
    val adKind: Int
    /**
     * Holds MBridgeIds for kind 0 or the string passed to load for kind 1, and is cast back to
     * that type in onRequestMainThread.
     */
    val requestData: Serializable

    constructor(ids: MBridgeIds, mbSize: BannerSize) : super(ids.unitId) {
        adKind = 0
        requestData = ids
        bannerSizeOrView = mbSize
        isWaitForPayments = true
    }

    constructor(id: String, data: String) : super(id) {
        adKind = 1
        requestData = data
        isWaitForPayments = true
    }

    override fun getView(): View? {
            return when (adKind) {
                1 -> bannerSizeOrView as i0_2?
                else -> adObject as MBBannerView?
            }
        }

    override val isAdCached: Boolean get() {
        return when (adKind) {
            // For kind 1 a request object must also exist, so after disposeAd clears adObject this
            // reports not cached whatever the base says.
            1 -> adObject != null && super.isAdCached
            else -> super.isAdCached
        }
    }

    override fun onRequestMainThread() {
        when (adKind) {
            0 -> {
                val context = getContext()
                val adView = MBBannerView(context)
                // The view starts as GONE, and nothing in this class makes it visible.
                adView.visibility = View.GONE
                val mbSize = bannerSizeOrView as BannerSize
                val ids = requestData as MBridgeIds
                adView.init(mbSize, ids.placementId, ids.unitId)
                adView.setRefreshTime(0)
                adView.setAllowShowCloseBtn(false)
                adView.setBannerAdListener(this)

                // Converts dp to pixels: a 320x50 size at density 2.0 gives layout params of
                // 640x100.
                val density = context.resources.displayMetrics.density
                adView.layoutParams = ViewGroup.LayoutParams(
                    (mbSize.width * density).toInt(),
                    (mbSize.height * density).toInt()
                )

                // Stored before loadFromBid, so adObject is already set when onLoadSuccessed reads
                // the creative ID from it.
                adObject = adView

                adView.loadFromBid(ids.bidToken)
            }
            else -> {
                val sizeId = sizeId
                val request = y_2(
                    getContext(),
                    placementId,
                    when (sizeId) {
                        1 -> b0_2.BANNER_LEADERBOARD
                        2 -> b0_2.VUNGLE_MREC
                        else -> b0_2.BANNER
                    }
                )
                request.setAdListener(this)
                request.load(requestData as String)
                adObject = request
            }
        }
    }

    override fun onAdLoaded(baseAd: m0_2) {
        // Only kind 1 registers this listener, so adObject is a y_2 here. If it has no bannerView,
        // neither a load nor a failure is reported.
        val adView = (adObject as y_2?)?.bannerView

        if (adView != null) {
            // The view gets the base class's layout params and is centered. It then replaces the
            // stored value in bannerSizeOrView, so getView returns it.
            adView.layoutParams = createLayoutParams()
            adView.gravity = Gravity.CENTER
            bannerSizeOrView = adView
            creativeIdentifier = baseAd.creativeId
            onAdLoaded()
        }
    }

    override fun onAdFailedToLoad(baseAd: m0_2, adError: h3_2) {
        AdUtils.onAdFailedToLoad(this, adError)
    }

    override fun onAdClicked(baseAd: m0_2) {
        onAdClicked()
    }

    override fun onAdStart(baseAd: m0_2) {
    }

    override fun onAdImpression(baseAd: m0_2) {
        // The impression is reported as revenue paid, pairing with isWaitForPayments = true in
        // both constructors.
        onAdRevenuePaid()
    }

    override fun onAdFailedToPlay(baseAd: m0_2, adError: h3_2) {
        onAdFailedToLoad(baseAd, adError)
    }

    override fun onAdEnd(baseAd: m0_2) {
    }

    override fun onAdLeftApplication(baseAd: m0_2) {
    }


    override fun onLoadSuccessed(ids: MBridgeIds) {
        // Reads the creative ID from the MBBannerView stored in onRequestMainThread before
        // reporting the load.
        creativeIdentifier = (adObject as MBBannerView?)?.creativeIdWithUnitId
        onAdLoaded()
    }

    override fun onLoadFailed(ids: MBridgeIds, message: String) {
        // SdkErrors.loadError turns the SDK text into a code and message pair, and the
        // destructured message shadows the parameter.
        val (code, message) = SdkErrors.loadError(message)
        onAdFailedToLoad(message, code)
    }

    override fun onLeaveApp(ids: MBridgeIds) {
    }

    override fun showFullScreen(ids: MBridgeIds) {
        // While the banner has full-screen content open, the refresh timer is paused;
        // closeFullScreen resumes it.
        setRefreshTimerPause(true)
    }

    override fun closeFullScreen(ids: MBridgeIds) {
        setRefreshTimerPause(false)
    }

    override fun onCloseBanner(ids: MBridgeIds) {
    }

    override fun requestAd() {
        when (adKind) {
            0 -> requestMainThread()
            else -> requestMainThread()
        }
    }

    /**
     * Kind 0 runs the base cleanup and then releases the MBBannerView. Kind 1 only calls finishAd
     * on the y_2 and skips the base step.
     */
    override fun onDestroyMainThread(target: Any) {
        when (adKind) {
            0 -> {
                super.onDestroyMainThread(target)
                if (target is MBBannerView) target.release()
            }
            else -> if (target is y_2) target.finishAd()
        }
    }

    /**
     * Both kinds pass adObject to destroyMainThread and then clear it. Kind 1 also drops the
     * loaded view, while kind 0 keeps its BannerSize because onRequestMainThread casts it again on
     * the next request.
     */
    override fun disposeAd() {
        when (adKind) {
            0 -> {
                super.disposeAd()
                destroyMainThread(adObject as MBBannerView?)
                adObject = null
            }
            else -> {
                super.disposeAd()
                destroyMainThread(adObject as y_2?)
                adObject = null
                bannerSizeOrView = null
            }
        }
    }
}
