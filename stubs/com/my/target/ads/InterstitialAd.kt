// Stand-in for the myTarget SDK's fullscreen ads (InterstitialAd == w6.e_2, RewardedAd == w6.o_2, Reward == w6.k_2).
package com.my.target.ads

import adresult.AdError
import android.content.Context

class Reward

/**
 * shown() fires every callback at once; in myTarget they follow playback and the user's taps.
 */
class InterstitialAd(slotId: Int, context: Context) : w6.b_2(slotId, context) {
    @JvmField var e: InterstitialAdListener? = null

    override fun loaded(error: AdError?) {
        if (error == null) e?.onLoad(this) else e?.onNoAd(error, this)
    }

    override fun shown(click: Boolean) {
        val l = e ?: return
        l.onDisplay(this)
        if (click) l.onClick(this)
        l.onVideoCompleted(this)
        l.onDismiss(this)
    }
}

class RewardedAd(slotId: Int, context: Context) : w6.b_2(slotId, context) {
    @JvmField var e: RewardedAdListener? = null

    override fun loaded(error: AdError?) {
        if (error == null) e?.onLoad(this) else e?.onNoAd(error, this)
    }

    override fun shown(click: Boolean) {
        val l = e ?: return
        l.onDisplay(this)
        if (click) l.onClick(this)
        l.onReward(Reward(), this)
        l.onDismiss(this)
    }
}
