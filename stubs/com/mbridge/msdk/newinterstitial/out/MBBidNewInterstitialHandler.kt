// Stand-in for the Mintegral SDK's bid interstitial handler: load from a bid token, show, callbacks on the main thread.
package com.mbridge.msdk.newinterstitial.out

import android.content.Context
import com.mbridge.msdk.out.BidFullScreenHandler
import com.mbridge.msdk.out.RewardInfo

class MBBidNewInterstitialHandler(context: Context, placementId: String, unitId: String) : BidFullScreenHandler<NewInterstitialListener>(placementId, unitId) {
    fun setInterstitialVideoListener(listener: NewInterstitialListener?) { this.listener = listener }

    override fun NewInterstitialListener.loaded(error: String?) =
        if (error != null) onResourceLoadFail(ids, error) else { onLoadCampaignSuccess(ids); onResourceLoadSuccess(ids) }

    override fun NewInterstitialListener.showFailed(message: String) = onShowFail(ids, message)

    override fun NewInterstitialListener.played(clicked: Boolean) {
        onAdShow(ids)
        if (clicked) onAdClicked(ids)
        onVideoComplete(ids)
        onAdClose(ids, RewardInfo(true))
    }
}
