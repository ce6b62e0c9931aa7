/*
 * Routes InMobi banner callbacks to the owning InMobiBannerAgent. When bidding is in use, it also
 * sends fetch outcomes to the InMobiBiddingAgent, and these end up as a FetchResultTask posted on
 * a background executor.
 */
package com.velvovik.adapters.inmobi

import com.velvovik.sdk.base.AppExecutors
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiBanner
import com.inmobi.ads.listeners.BannerAdEventListener

class BannerListener(
    val agent: InMobiBannerAgent,
    val biddingAgent: InMobiBiddingAgent?
) : BannerAdEventListener() {

    override fun onAdClicked(banner: InMobiBanner, map: Map<Any?, Any?>) {
        agent.onAdClicked()
    }

    override fun onAdFetchFailed(banner: InMobiBanner, status: InMobiAdRequestStatus) {
        biddingAgent?.let {
            // Fetch results are forwarded only when this listener's agent is the bidding agent's agent;
            // callbacks from any other banner are dropped.
            if (it.agent == agent) {
                AppExecutors.postOnBackground(FetchResultTask(it, null, status))
            }
        }
    }

    override fun onAdFetchSuccessful(banner: InMobiBanner, info: AdMetaInfo) {
        // The bidding agent checks that this agent is its own before it posts the success.
        biddingAgent?.notifyFetchSucceeded(agent, info)
    }

    override fun onAdLoadFailed(banner: InMobiBanner, status: InMobiAdRequestStatus) {
        agent.onAdFailedToLoad(status.message, AdapterUtils.toErrorCode(status))
    }

    override fun onAdLoadSucceeded(banner: InMobiBanner, info: AdMetaInfo) {
        // The creative ID is stored before onAdLoaded, so it is already set when the load is
        // reported.
        agent.creativeIdentifier = info.creativeID
        agent.onAdLoaded()
    }
}
