/*
 * Wraps an InMobiBanner in a FrameLayout that serves as the ad view, creating the banner lazily on
 * the first preload or request. With a bidding agent, preload fetches a bid and a later request
 * loads through the banner's preloadManager. Without one, the request calls load directly. The
 * banner and layout fields are shared state that disposeAd resets.
 */
package com.velvovik.adapters.inmobi

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.velvovik.internal.services.NetworkServices
import com.velvovik.mediation.BannerAdapter
import com.inmobi.ads.InMobiBanner

class InMobiBannerAgent(
    placementId: Long,
    biddingAgent: InMobiBiddingAgent?
) : BannerAdapter(placementId.toString()), PreloadableAgent {

    var layout: FrameLayout? = null
    var banner: InMobiBanner? = null
    val listener = BannerListener(this, biddingAgent)

    /**
     * Destroys any previous banner first, only logging errors, before replacing both fields.
     */
    fun createBanner(context: Context): InMobiBanner {
        try {
            banner?.destroy()
        } catch (e: Throwable) {
            warning("Destroy error: $e")
        }
        val banner = InMobiBanner(context, placementId.toLong())
        banner.setExtras(AdapterUtils.buildPrivacyExtras(NetworkServices.loadSettings))
        // Auto refresh is turned off, so new loads come only from this agent's requests.
        banner.setEnableAutoRefresh(false)
        banner.setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF)
        banner.setListener(listener)
        val params = createLayoutParams()
        // The banner fills the frame at the same width and height that the frame uses.
        banner.setLayoutParams(FrameLayout.LayoutParams(params.width, params.height))
        val frame = FrameLayout(context.applicationContext)
        frame.setLayoutParams(params)
        frame.addView(banner)
        this.banner = banner
        this.layout = frame
        return banner
    }

    override fun disposeAd() {
        super.disposeAd()
        destroyMainThread(banner)
        layout = null
        banner = null
    }

    override fun onDestroyMainThread(target: Any) {
        super.onDestroyMainThread(target)
        if (target is InMobiBanner) target.destroy()
    }

    override fun getView(): View? {
        return layout
    }

    override fun preload(context: Context, biddingAgent: InMobiBiddingAgent) {
        (banner ?: createBanner(context.applicationContext))
            .preloadManager.preload()
    }

    override fun onRequestMainThread() {
        val banner = banner ?: createBanner(getContext().applicationContext)
        if (listener.biddingAgent != null) {
            banner.preloadManager.load()
        } else {
            banner.load()
        }
    }
}
