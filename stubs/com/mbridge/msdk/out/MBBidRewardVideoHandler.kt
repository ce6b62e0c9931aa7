// Stand-in for the Mintegral SDK's bid ad handlers (rewarded, interstitial, banner): load from a bid token, show, callbacks on the main thread.
package com.mbridge.msdk.out

import android.content.Context
import android.widget.FrameLayout

/** Token "mb:<unit>:..." from BidManager; an empty unit id or a token for another unit fails. */
internal fun checkToken(ids: MBridgeIds, token: String?): String? =
    if (ids.unitId.isEmpty() || token == null || !token.startsWith("mb:${ids.unitId}:")) null
    else "${ids.unitId}:${token.hashCode().toUInt().toString(16)}"

class MBBidRewardVideoHandler(context: Context, placementId: String, unitId: String) {
    val ids = MBridgeIds(placementId, unitId)
    var creativeIdWithUnitId: String? = null
    val isBidReady get() = creativeIdWithUnitId != null && !shown
    private var shown = false
    private var listener: RewardVideoListener? = null

    fun setRewardVideoListener(listener: RewardVideoListener?) { this.listener = listener }

    fun loadFromBid(token: String?) {
        post {
            creativeIdWithUnitId = checkToken(ids, token)
            shown = false
            val l = listener ?: return@post
            if (creativeIdWithUnitId == null) l.onVideoLoadFail(ids, "EXCEPTION_RETURN_EMPTY: no ad for unit '${ids.unitId}'")
            else { l.onLoadSuccess(ids); l.onVideoLoadSuccess(ids) }
        }
    }

    fun showFromBid() {
        post {
            val l = listener ?: return@post
            if (!isBidReady) { l.onShowFail(ids, "not ready"); return@post }
            shown = true
            l.onAdShow(ids)
            if (clickRequested) l.onVideoAdClicked(ids)
            l.onAdClose(ids, RewardInfo(true))
        }
    }
}

class MBBannerView(context: Context) : FrameLayout(context) {
    private var ids = MBridgeIds("", "")
    private var listener: BannerAdListener? = null
    var creativeIdWithUnitId: String? = null

    fun init(size: BannerSize, placementId: String, unitId: String) { ids = MBridgeIds(placementId, unitId) }
    fun setRefreshTime(seconds: Int) {}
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
