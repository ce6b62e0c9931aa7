/*
 * A banner agent that requests a native ad by bid token on the main thread, renders its first
 * campaign into a view, and releases the renderer or handler on disposal. Control runs from
 * onRequestMainThread through bidLoad to onAdLoaded or onAdLoadError, then to the delayed render
 * and the base onAdLoaded(). bidHandler, renderer and adView are written along that path and read
 * by getView and disposeAd.
 */
package com.velvovik.adapters.mintegral

import android.view.View
import com.velvovik.internal.SdkErrors
import com.velvovik.mediation.BannerAdapter
import com.velvovik.sdk.base.AppExecutors
import com.mbridge.msdk.out.Campaign
import com.mbridge.msdk.out.Frame
import com.mbridge.msdk.out.MBBidNativeHandler
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.NativeListener
import com.mbridge.msdk.out.OnMBMediaViewListener

/**
 * Native ad loaded from a Mintegral bid. The request reads ids.bidToken, so the bid must have
 * stored its token there before the request runs.
 */
internal class MintegralNativeBannerAd(private val ids: MBridgeIds) : BannerAdapter(ids.unitId),
    NativeListener.NativeAdListener, OnMBMediaViewListener {

    /**
     * Set only after rendering; once set, disposal destroys it instead of the handler.
     */
    private var renderer: MintegralNativeAd? = null
    /**
     * Replaced by each request and also handed to the renderer.
     */
    private var bidHandler: MBBidNativeHandler? = null
    private var adView: View? = null

    override fun getView(): View? = adView

    init {
        // Switched on for every instance before any load can run.
        isWaitForPayments = true
    }

    /**
     * The renderer, which releases the bid handler, is destroyed on the main thread; without one
     * the handler is released here. Clearing adView makes view return null once the ad is disposed.
     */
    override fun disposeAd() {
        super.disposeAd()
        destroyMainThread(renderer ?: bidHandler)
        // Clearing all three after the destroy call leaves nothing for a later getView or dispose
        // to reach.
        renderer = null
        bidHandler = null
        adView = null
    }

    override fun onAdLoaded(ads: MutableList<Campaign>?, adType: Int) {
        // A null or empty campaign list counts as a load failure with code 3.
        if (ads.isNullOrEmpty()) {
            onAdFailedToLoad(3)
        } else {
            // The creative id is read from the handler that answered this load, before the
            // rendering work is posted.
            creativeIdentifier = bidHandler?.creativeIdWithUnitId
            // The renderer is built on the main thread after a 10 ms delay. onAdLoaded fires only
            // after adView and renderer are stored, so view is already set when the load is
            // reported.
            AppExecutors.mainHandler.postDelayed(10) {
                // Only the first campaign is rendered. This matches the ad_num = 1 request.
                val renderer = MintegralNativeAd(ads.first(), bidHandler, this)
                // The view is built for this agent's size at render time.
                adView = renderer.createView(this, size)
                this.renderer = renderer
                onAdLoaded()
            }
        }
    }

    /**
     * Frame loads are not used by this agent.
     */
    override fun onAdFramesLoaded(frames: MutableList<Frame>?) {
    }

    override fun onAdLoadError(message: String) {
        // SdkErrors turns the SDK's message into the error text and code reported upward.
        val error = SdkErrors.loadError(message)
        onAdFailedToLoad(error.message, error.code)
    }

    /**
     * Redirection, video and fullscreen events need no handling here, so their bodies are empty.
     */
    override fun onStartRedirection(campaign: Campaign?, url: String?) {
    }

    override fun onFinishRedirection(campaign: Campaign?, url: String?) {
    }

    override fun onRedirectionFailed(campaign: Campaign?, url: String?) {
    }

    override fun onVideoAdClicked(campaign: Campaign?) {
    }

    override fun onVideoStart() {
    }

    override fun onEnterFullscreen() {
    }

    override fun onExitFullscreen() {
    }

    override fun onRequestMainThread() {
        // The base properties come from the placement and unit ids carried with the bid.
        val properties = MBBidNativeHandler.getNativeProperties(ids.placementId, ids.unitId)
        // One ad per request, since only the first campaign is ever used.
        properties["ad_num"] = 1
        // Video creatives are allowed in the request.
        properties["videoSupport"] = true
        val bidHandler = MBBidNativeHandler(properties, getContext().applicationContext)
        // The listener is attached before bidLoad, so the result has somewhere to arrive.
        bidHandler.setAdListener(this)
        // The result arrives through the listener set above, either onAdLoaded or onAdLoadError.
        bidHandler.bidLoad(ids.bidToken)
        // The handler is kept so onAdLoaded can read the creative id and pass the handler to the
        // renderer.
        this.bidHandler = bidHandler
    }

    override fun onDestroyMainThread(target: Any) {
        // super runs first, then the type-specific release.
        super.onDestroyMainThread(target)
        // Only a renderer or a bid handler is released here. Any other target goes through super
        // only.
        when (target) {
            is MintegralNativeAd -> target.destroy()
            is MBBidNativeHandler -> {
                target.bidRelease()
                // Detaching the listener after release keeps later SDK callbacks from reaching
                // this disposed agent.
                target.setAdListener(null)
            }
        }
    }
}
