// Stand-in for the Mintegral SDK's bid ad handlers (rewarded, interstitial, banner): load from a bid token, show, callbacks on the main thread.
package com.mbridge.msdk.out

import android.content.Context
import android.widget.FrameLayout

/** Token "mb:<unit>:..." from BidManager; an empty unit id or a token for another unit fails. */
internal fun checkToken(ids: MBridgeIds, token: String?): String? =
    if (ids.unitId.isEmpty() || token == null || !token.startsWith("mb:${ids.unitId}:")) null
    else "${ids.unitId}:${token.hashCode().toUInt().toString(16)}"

/** The bid full-screen handlers' shared flow: load once from a token, show once; subclasses speak their listener. */
abstract class BidFullScreenHandler<L : Any>(placementId: String, unitId: String) {
    protected val ids = MBridgeIds(placementId, unitId)
    var creativeIdWithUnitId: String? = null
    val isBidReady get() = creativeIdWithUnitId != null && !shown
    private var shown = false
    protected var listener: L? = null

    /** [error] is null when the ad loaded. */
    protected abstract fun L.loaded(error: String?)
    protected abstract fun L.showFailed(message: String)
    protected abstract fun L.played(clicked: Boolean)

    fun loadFromBid(token: String?) {
        post {
            creativeIdWithUnitId = checkToken(ids, token)
            shown = false
            listener?.loaded(if (creativeIdWithUnitId == null) "EXCEPTION_RETURN_EMPTY: no ad for unit '${ids.unitId}'" else null)
        }
    }

    fun showFromBid() {
        post {
            val l = listener ?: return@post
            if (!isBidReady) { l.showFailed("not ready"); return@post }
            shown = true
            l.played(clickRequested)
        }
    }
}

class MBBidRewardVideoHandler(context: Context, placementId: String, unitId: String) : BidFullScreenHandler<RewardVideoListener>(placementId, unitId) {
    fun setRewardVideoListener(listener: RewardVideoListener?) { this.listener = listener }

    override fun RewardVideoListener.loaded(error: String?) =
        if (error != null) onVideoLoadFail(ids, error) else { onLoadSuccess(ids); onVideoLoadSuccess(ids) }

    override fun RewardVideoListener.showFailed(message: String) = onShowFail(ids, message)

    override fun RewardVideoListener.played(clicked: Boolean) {
        onAdShow(ids)
        if (clicked) onVideoAdClicked(ids)
        onAdClose(ids, RewardInfo(true))
    }
}

class MBBannerView(context: Context) : FrameLayout(context) {
    private var ids = MBridgeIds("", "")
    private var listener: BannerAdListener? = null
    var creativeIdWithUnitId: String? = null

    fun init(size: BannerSize, placementId: String, unitId: String) { ids = MBridgeIds(placementId, unitId) }
    /**
     * Empty here; the Mintegral banner reloads its ad on this interval in seconds.
     */
    fun setRefreshTime(seconds: Int) {}
    /**
     * Empty here; the Mintegral banner shows a close button when this is true.
     */
    fun setAllowShowCloseBtn(allow: Boolean) {}
    fun setBannerAdListener(listener: BannerAdListener?) { this.listener = listener }

    fun loadFromBid(token: String?) {
        post {
            creativeIdWithUnitId = checkToken(ids, token)
            val l = listener ?: return@post
            if (creativeIdWithUnitId == null) l.onLoadFailed(ids, "EXCEPTION_RETURN_EMPTY: no ad for unit '${ids.unitId}'")
            else {
                setOnClickListener { listener?.onClick(ids) }
                l.onLoadSuccessed(ids)
                l.onLogImpression(ids)
            }
        }
    }

    fun release() {
        listener = null
        setOnClickListener(null)
    }
}
