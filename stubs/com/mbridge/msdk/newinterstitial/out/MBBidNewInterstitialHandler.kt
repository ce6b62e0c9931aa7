// Stand-in for the Mintegral SDK's bid interstitial handler: load from a bid token, show, callbacks on the main thread.
package com.mbridge.msdk.newinterstitial.out

import android.content.Context
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo
import com.mbridge.msdk.out.checkToken
import com.mbridge.msdk.out.clickRequested
import com.mbridge.msdk.out.post

class MBBidNewInterstitialHandler(context: Context, placementId: String, unitId: String) {
    val ids = MBridgeIds(placementId, unitId)
    var creativeIdWithUnitId: String? = null
    val isBidReady get() = creativeIdWithUnitId != null && !shown
    private var shown = false
    private var listener: NewInterstitialListener? = null

    fun setInterstitialVideoListener(listener: NewInterstitialListener?) { this.listener = listener }

    fun loadFromBid(token: String?) {
        post {
            creativeIdWithUnitId = checkToken(ids, token)
            shown = false
            val l = listener ?: return@post
            if (creativeIdWithUnitId == null) l.onResourceLoadFail(ids, "EXCEPTION_RETURN_EMPTY: no ad for unit '${ids.unitId}'")
            else { l.onLoadCampaignSuccess(ids); l.onResourceLoadSuccess(ids) }
        }
    }

    fun showFromBid() {
        post {
            val l = listener ?: return@post
            if (!isBidReady) { l.onShowFail(ids, "not ready"); return@post }
            shown = true
            l.onAdShow(ids)
            if (clickRequested) l.onAdClicked(ids)
            l.onVideoComplete(ids)
            l.onAdClose(ids, RewardInfo(true))
        }
    }
}
