/*
 * Routes InMobi interstitial callbacks to the owning InMobiInterstitialAgent. Load, show, dismiss,
 * click and reward events map to the agent's lifecycle calls. Fetch outcomes go to the
 * InMobiBiddingAgent, when there is one, as FetchResultTask work on a background executor.
 */
package com.velvovik.adapters.inmobi

import com.velvovik.sdk.base.AppExecutors
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener

class InterstitialListener(
    val agent: InMobiInterstitialAgent,
    val biddingAgent: InMobiBiddingAgent?
) : InterstitialAdEventListener() {

    override fun onAdClicked(interstitial: InMobiInterstitial, map: Map<Any?, Any?>) {
        agent.onAdClicked()
    }

    override fun onAdDismissed(interstitial: InMobiInterstitial) {
        agent.onAdClosed()
    }

    override fun onAdDisplayFailed(interstitial: InMobiInterstitial) {
        // InMobi passes no reason here, so a plain Exception is reported.
        agent.onAdFailedToShow(Exception())
    }

    override fun onAdDisplayed(interstitial: InMobiInterstitial, info: AdMetaInfo) {
        agent.onAdShown()
    }

    override fun onAdFetchFailed(interstitial: InMobiInterstitial, status: InMobiAdRequestStatus) {
        biddingAgent?.let {
            // Fetch results are forwarded only when this listener's agent is the bidding agent's agent;
            // results for any other agent are ignored.
            if (it.agent == agent) {
                AppExecutors.postOnBackground(FetchResultTask(it, null, status))
            }
        }
    }

    override fun onAdFetchSuccessful(interstitial: InMobiInterstitial, info: AdMetaInfo) {
        // Success is passed on with this listener's agent, so the bidding agent can drop results
        // from agents it does not own.
        biddingAgent?.notifyFetchSucceeded(agent, info)
    }

    override fun onAdLoadFailed(interstitial: InMobiInterstitial, status: InMobiAdRequestStatus) {
        // The raw message is sent with a code from AdapterUtils.toErrorCode; for example, NO_FILL
        // gives 3 and TIMEOUT gives 2.
        agent.onAdFailedToLoad(status.message, AdapterUtils.toErrorCode(status))
    }

    override fun onAdLoadSucceeded(interstitial: InMobiInterstitial, info: AdMetaInfo) {
        agent.creativeIdentifier = info.creativeID
        agent.onAdLoaded()
    }

    override fun onRewardsUnlocked(interstitial: InMobiInterstitial, map: Map<Any, Any>) {
        agent.onAdCompleted()
    }

}
