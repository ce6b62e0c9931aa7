/*
 * Loads a Vungle rewarded ad from the bid markup held in requestData, setting the user id only
 * when one exists, and reports the reward as ad completion.
 */
package com.velvovik.adapters.vungle

import com.velvovik.adapters.mintegral.MintegralInterstitialAd
import com.vungle.ads.BaseAd
import com.vungle.ads.RewardedAd
import com.vungle.ads.RewardedAdListener

class VungleRewardedAd(placementId: String, id: String) :
    MintegralInterstitialAd(placementId, id), RewardedAdListener {

    constructor(placementId: String, id: String, type: Int) : this(placementId, id)

    override fun requestAd() {
        val vungleAd =
            RewardedAd(getContext().applicationContext, placementId)
        vungleAd.setAdListener(this)
        if (userID.isNotEmpty()) {
            vungleAd.setUserId(userID)
        }
        // Throws ClassCastException if requestData is not a String.
        vungleAd.load(requestData as String)

        adHandler = vungleAd
    }

    override fun onAdRewarded(baseAd: BaseAd) {
        onAdCompleted()
    }
}
