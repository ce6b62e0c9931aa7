// Stand-in for the Yandex Mobile Ads SDK's rewarded ads: a loader that fills non-empty ad unit ids, an ad that shows once and rewards.
package com.yandex.mobile.ads.rewarded

import android.app.Activity
import android.content.Context
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.common.postMain

class Reward(val amount: Int, val type: String)

interface RewardedAdLoadListener {
    fun onAdLoaded(ad: RewardedAd)
    fun onAdFailedToLoad(error: AdRequestError)
}

interface RewardedAdEventListener {
    fun onAdShown()
    fun onAdFailedToShow(error: AdError)
    fun onAdDismissed()
    fun onAdClicked()
    fun onAdImpression(data: ImpressionData?)
    fun onRewarded(reward: Reward)
}

class RewardedAdLoader(context: Context) {
    private var listener: RewardedAdLoadListener? = null
    fun setAdLoadListener(listener: RewardedAdLoadListener?) { this.listener = listener }

    /** Empty ad unit ids get no fill (code 4). */
    fun loadAd(config: AdRequestConfiguration) = postMain {
        if (config.adUnitId.isEmpty()) listener?.onAdFailedToLoad(AdRequestError(4, "No fill"))
        else listener?.onAdLoaded(RewardedAd(config.adUnitId))
    }
}

class RewardedAd(val adUnitId: String) {
    private var listener: RewardedAdEventListener? = null
    private var shown = false
    fun setAdEventListener(listener: RewardedAdEventListener?) { this.listener = listener }

    /** Shown, impression, a click when standin.click is true, reward, dismissed; a second show fails. */
    fun show(activity: Activity) = postMain {
        val l = listener ?: return@postMain
        if (shown) { l.onAdFailedToShow(AdError("Ad already shown")); return@postMain }
        shown = true
        l.onAdShown()
        l.onAdImpression(ImpressionData("{\"adUnitId\":\"$adUnitId\"}"))
        if (java.lang.Boolean.getBoolean("standin.click")) l.onAdClicked()
        l.onRewarded(Reward(1, "reward"))
        l.onAdDismissed()
    }
}
