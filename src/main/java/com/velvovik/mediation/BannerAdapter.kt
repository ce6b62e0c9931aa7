/*
 * Extends the mediation adapter for banner ads. It tracks the chosen AdSize and keeps a numeric
 * sizeId in step with it, builds layout params for the banner view, and detaches that view when
 * destroyed. A load counts as cached only while the banner view exists. initManager copies the
 * host's ad size after the base setup, and requestAd sends the load to the main thread. The show,
 * close and shown hooks are empty overrides, so for banners they do not notify the content
 * listener from here.
 */
package com.velvovik.mediation

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import ads.AdSize
import com.velvovik.internal.mediation.BiddingHost
import com.vungle.ads.z0_2
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONException

abstract class BannerAdapter(placementId: String) : MediationAdapter(placementId) {

    /**
     * Stays -1 until size is assigned, because a property initializer does not run the setter even
     * though size starts as BANNER.
     */
    var sizeId = -1

    var size: AdSize = AdSize.BANNER
        set(value) {
            field = value
            // The mapping uses value.type(), not the value itself. Any size whose type() is
            // LEADERBOARD gets 1, whatever its own dimensions.
            sizeId = when (value.type()) {
                AdSize.BANNER -> 0
                AdSize.LEADERBOARD -> 1
                AdSize.MEDIUM_RECTANGLE -> 2
                else -> -1
            }
        }

    /**
     * Reads always return true, and any value assigned is discarded.
     */
    var refreshable: Boolean
        set(_) = Unit
        get() = true

    /**
     * Atomic so the pause flag can be written and read from different threads; written by
     * setRefreshTimerPause.
     */
    internal var refreshPaused = AtomicBoolean(false)

    abstract fun getView(): View?

    open fun create() {
    }

    /**
     * Needs both the base status check and a non-null view; a loaded banner whose view is gone is
     * not cached.
     */
    override val isAdCached: Boolean
        get() = super.isAdCached && getView() != null

    override fun onDestroyMainThread(target: Any) {
        if (target is View) {
            // It removes getView() from the target's parent, which need not be the target itself.
            // Nothing happens if the target is not a View or has no ViewGroup parent.
            val parent = target.parent as? ViewGroup

            parent?.run {
                removeView(getView())
                log("View removed from parent on Destroy")
            }
        }
    }

    open fun pause() {
    }

    open fun resume() {
    }

    /**
     * Reported as a load failure with code 0 and timeRemaining -1, so the failure task goes
     * through postOnBackground.
     */
    fun showFailed(error: String) {
        onAdFailedToLoad(error, 0, -1)
    }

    open fun impressionComplete() {
    }

    fun setRefreshTimerPause(pause: Boolean) {
        refreshPaused.set(pause)
    }

    fun createWrapContentParams(): ViewGroup.LayoutParams {
        return createLayoutParams()
    }

    /**
     * Height is capped at 250dp and rounded to pixels. For example, a height of 280 at density 2.0
     * gives (250 * 2.0 + 0.5).toInt() = 500 px.
     */
    fun createAdaptiveLayout(): ViewGroup.LayoutParams {
        val context = getContext()
        return ViewGroup.LayoutParams(
            size.widthPixels(context),
            if (size.height > 250) {
                val metrics = context.resources.displayMetrics
                val density = metrics.density

                (250 * density + 0.5f).toInt()
            } else {
                size.heightPixels(context)
            }
        )
    }

    fun createLayoutParams(): ViewGroup.LayoutParams {
        val context = getContext()
        // Known ids use the standard size's dimensions, not those of the assigned size object.
        // Only sizeId -1 falls back to this.size.
        val size = when (sizeId) {
            0 -> AdSize.BANNER
            1 -> AdSize.LEADERBOARD
            2 -> AdSize.MEDIUM_RECTANGLE
            else -> this.size
        }
        return ViewGroup.LayoutParams(size.widthPixels(context), size.heightPixels(context))
    }

    final override fun initManager(
        manager: BiddingHost,
        price: Double,
        netInfo: AdRequestData
    ) {
        super.initManager(manager, price, netInfo)

        // Assigning through the setter also updates sizeId. A null host size keeps the current
        // one.
        manager.adSize?.let {
            size = it
        }
    }

    override fun showAd(activity: Activity) {
    }

    @Throws(z0_2::class, JSONException::class)
    override fun requestAd() {
        requestMainThread()
    }

    override fun onAdClosed() {
    }

    override fun onAdShown() {
    }
}
