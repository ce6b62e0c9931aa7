// Stand-in for the Yandex Mobile Ads SDK's rewarded ads: a loader that fills non-empty ad unit ids, an ad that shows once and rewards.
package com.yandex.mobile.ads.rewarded

import android.content.Context
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.FullscreenAd
import com.yandex.mobile.ads.common.FullscreenAdEventListener
import com.yandex.mobile.ads.common.postMain

class Reward

interface RewardedAdLoadListener {
    fun onAdLoaded(ad: RewardedAd)
    fun onAdFailedToLoad(error: AdRequestError)
}

interface RewardedAdEventListener : FullscreenAdEventListener {
    fun onRewarded(reward: Reward)
}

class RewardedAdLoader(context: Context) {
    private var listener: RewardedAdLoadListener? = null
    fun setAdLoadListener(listener: RewardedAdLoadListener?) { this.listener = listener }

    /** Empty ad unit ids get no fill (code 4). */
    fun loadAd(config: AdRequestConfiguration) = postMain {
        if (config.adUnitId.isEmpty()) listener?.onAdFailedToLoad(AdRequestError(4, "No fill"))
        else listener?.onAdLoaded(RewardedAd())
    }
}

class RewardedAd : FullscreenAd<RewardedAdEventListener>() {
    /**
     * The reward fires unconditionally during show and Reward carries nothing, unlike the real
     * SDK's Reward with its amount and type.
     */
    override fun RewardedAdEventListener.rewarded() = onRewarded(Reward())
}
