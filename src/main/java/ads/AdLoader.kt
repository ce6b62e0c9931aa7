package ads

import android.app.Activity
import com.google.android.play.core.assetpacks.u1_2

// The SDK's ad manager as the app sees it.
interface AdLoader {
    fun getManagerId(): String
    fun getEventQueue(): u1_2
    fun isInterstitialReady(): Boolean
    fun isRewardedAdReady(): Boolean
    fun showInterstitial(activity: Activity, listener: AdEventListener?)
    fun showRewardedAd(activity: Activity, listener: AdEventListener?)
}
