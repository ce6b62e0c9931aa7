// Stand-in for the InMobi SDK's entry point and its ads (banner, interstitial): preload gives a bid, load, show; callbacks on the main thread.
package com.inmobi.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import com.inmobi.ads.listeners.BannerAdEventListener
import com.inmobi.ads.listeners.InterstitialAdEventListener

object InMobiSdk {
    var accountId: String? = null
        private set

    /** A non-empty account id starts the SDK; an empty one fails. The result is posted on the main thread. */
    @JvmStatic
    fun init(context: Context, accountId: String, callback: (Error?) -> Unit) {
        post {
            if (accountId.isNotEmpty()) { this.accountId = accountId; callback(null) }
            else callback(Error("Invalid account id"))
        }
    }
}

internal fun post(action: () -> Unit) {
    Handler(Looper.getMainLooper()).post(action)
}

private fun status(code: InMobiAdRequestStatus.StatusCode) = InMobiAdRequestStatus(code)

/** Placement ids above 0 fill, with a bid of 1 + (id % 100) / 100 USD; without a started SDK nothing fills. */
internal class AdState(private val placementId: Long) {
    var info: AdMetaInfo? = null
    var fetched = false
    var ready = false

    fun fetch(): InMobiAdRequestStatus? {
        if (InMobiSdk.accountId == null) return status(InMobiAdRequestStatus.StatusCode.SDK_DISABLED)
        if (placementId <= 0) return status(InMobiAdRequestStatus.StatusCode.NO_FILL)
        info = AdMetaInfo("im-$placementId-" + System.nanoTime().toString(16), 1.0 + (placementId % 100) / 100.0)
        fetched = true
        return null
    }
}

class PreloadManager internal constructor(private val onPreload: () -> Unit, private val onLoad: () -> Unit) {
    fun preload() = post(onPreload)
    fun load() = post(onLoad)
}

class InMobiBanner(context: Context, placementId: Long) : FrameLayout(context) {
    enum class AnimationType { ANIMATION_OFF }

    private val state = AdState(placementId)
    private var listener: BannerAdEventListener? = null
    /**
     * Extras, auto-refresh and animation settings are ignored here; the InMobi SDK sends extras
     * with its ad request and refreshes banners unless auto-refresh is turned off.
     */
    fun setExtras(extras: Map<String, String>?) {}
    fun setEnableAutoRefresh(enabled: Boolean) {}
    fun setAnimationType(type: AnimationType) {}
    fun setListener(listener: BannerAdEventListener) { this.listener = listener }

    val preloadManager = PreloadManager({
        val error = state.fetch()
        if (error != null) listener?.onAdFetchFailed(this, error) else listener?.onAdFetchSuccessful(this, state.info!!)
    }, { finishLoad() })

    fun load() = post {
        val error = state.fetch()
        if (error != null) listener?.onAdLoadFailed(this, error) else finishLoad()
    }

    private fun finishLoad() {
        val l = listener ?: return
        val info = state.info
        if (!state.fetched || info == null) { l.onAdLoadFailed(this, status(InMobiAdRequestStatus.StatusCode.REQUEST_INVALID)); return }
        setOnClickListener { listener?.onAdClicked(this, HashMap()) }
        l.onAdLoadSucceeded(this, info)
    }

    fun destroy() {
        listener = null
        setOnClickListener(null)
    }
}

class InMobiInterstitial(context: Context, placementId: Long, private val listener: InterstitialAdEventListener) {
    private val state = AdState(placementId)
    fun setExtras(extras: Map<String, String>?) {}

    val preloadManager = PreloadManager({
        val error = state.fetch()
        if (error != null) listener.onAdFetchFailed(this, error) else listener.onAdFetchSuccessful(this, state.info!!)
    }, { finishLoad() })

    fun load() = post {
        val error = state.fetch()
        if (error != null) listener.onAdLoadFailed(this, error) else finishLoad()
    }

    private fun finishLoad() {
        val info = state.info
        if (!state.fetched || info == null) { listener.onAdLoadFailed(this, status(InMobiAdRequestStatus.StatusCode.REQUEST_INVALID)); return }
        state.ready = true
        listener.onAdLoadSucceeded(this, info)
    }

    fun isReady() = state.ready

    /** Displayed, a click when standin.click is true, rewards unlocked, dismissed. */
    fun show() = post {
        if (!state.ready) { listener.onAdDisplayFailed(this); return@post }
        state.ready = false
        // From here every callback fires in the same posted task with no user action, so the ad is
        // dismissed at once; the InMobi SDK calls onAdDismissed only when the user closes the ad,
        // and onRewardsUnlocked only for rewarded placements.
        listener.onAdDisplayed(this, state.info!!)
        if (java.lang.Boolean.getBoolean("standin.click")) listener.onAdClicked(this, HashMap())
        listener.onRewardsUnlocked(this, HashMap())
        listener.onAdDismissed(this)
    }
}
