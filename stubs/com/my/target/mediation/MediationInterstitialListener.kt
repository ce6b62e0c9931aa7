// Stand-ins for the myTarget SDK's mediation adapters and the listeners they report to.
package com.my.target.mediation

import adresult.AdError
import com.my.target.ads.Reward

/**
 * Declares no methods here, unlike myTarget, whose adapters must implement load, show and dismiss.
 */
interface MediationInterstitialAdapter

interface MediationRewardedAdapter

interface MediationInterstitialListener {
    fun onLoad(adapter: MediationInterstitialAdapter)
    fun onNoAd(error: AdError, adapter: MediationInterstitialAdapter)
    fun onClick(adapter: MediationInterstitialAdapter)
    fun onDisplay(adapter: MediationInterstitialAdapter)
    fun onDismiss(adapter: MediationInterstitialAdapter)
    fun onVideoCompleted(adapter: MediationInterstitialAdapter)
}

interface MediationRewardedListener {
    fun onLoad(adapter: MediationRewardedAdapter)
    fun onNoAd(error: AdError, adapter: MediationRewardedAdapter)
    fun onClick(adapter: MediationRewardedAdapter)
    fun onDisplay(adapter: MediationRewardedAdapter)
    fun onDismiss(adapter: MediationRewardedAdapter)
    fun onReward(reward: Reward, adapter: MediationRewardedAdapter)
}
