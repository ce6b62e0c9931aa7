package com.velvovik.adapters.inmobi

import com.velvovik.internal.bidding.b_2
import com.velvovik.mediation.bidding.c_2
import com.velvovik.mediation.g_2
import com.velvovik.mediation.i_2
import com.velvovik.sdk.base.a_2
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus

class InMobiBiddingAgent(
    loadId: Int,
    data: i_2,
    placementId: Long
) : c_2(placementId.toString(), loadId, data) {

    override fun requestBid(request: b_2) {
        // n == 1 builds a banner agent, and any other value builds an interstitial. Both get this
        // bidding agent so their fetch callbacks return here.
        val agent = if (n == 1) InMobiBannerAgent(placementId.toLong(), this)
        else InMobiInterstitialAgent(placementId.toLong(), this)
        I(agent)
        val context = request.e
        a_2.b {
            (G() as PreloadableAgent).preload(context, this)
        }
    }

    override fun createAgent(): g_2 {
        return q!!
    }

    fun notifyFetchSucceeded(agent: g_2, info: AdMetaInfo) {
        // A fetch success from any agent other than q is ignored.
        if (q != agent) return
        val status = InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_ERROR)
        a_2.d(FetchResultTask(this, info, status))
    }

}
