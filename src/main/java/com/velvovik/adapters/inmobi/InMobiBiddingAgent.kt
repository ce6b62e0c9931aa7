package com.velvovik.adapters.inmobi

import com.velvovik.internal.bidding.BidLoader
import com.velvovik.mediation.bidding.BiddingAd
import com.velvovik.mediation.MediationAdapter
import com.velvovik.mediation.AdRequestData
import com.velvovik.sdk.base.AppExecutors
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus

class InMobiBiddingAgent(
    loadId: Int,
    data: AdRequestData,
    placementId: Long
) : BiddingAd(placementId.toString(), loadId, data) {

    override fun requestBid(request: BidLoader) {
        // adFormat == 1 builds a banner agent, and any other value builds an interstitial. Both get this
        // bidding agent so their fetch callbacks return here.
        val agent = if (adFormat == 1) InMobiBannerAgent(placementId.toLong(), this)
        else InMobiInterstitialAgent(placementId.toLong(), this)
        this.agent = agent
        val context = request.context
        AppExecutors.postOnMain {
            (createAgent() as PreloadableAgent).preload(context, this)
        }
    }

    override fun createAgent(): MediationAdapter {
        return agent!!
    }

    fun notifyFetchSucceeded(agent: MediationAdapter, info: AdMetaInfo) {
        // A fetch success from any agent other than this.agent is ignored.
        if (this.agent != agent) return
        val status = InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_ERROR)
        AppExecutors.postOnBackground(FetchResultTask(this, info, status))
    }

}
