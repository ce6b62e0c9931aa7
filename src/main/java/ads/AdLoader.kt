/*
 * Readiness checks pair with the show calls for interstitial and rewarded ads; both show calls
 * accept a null listener.
 */
package ads

import android.app.Activity
import core.ListenerQueue

// The SDK's ad manager as the app sees it.
interface AdLoader {
    fun getManagerId(): String
    fun getEventQueue(): ListenerQueue
    fun isInterstitialReady(): Boolean
    fun isRewardedAdReady(): Boolean
    fun showInterstitial(activity: Activity, listener: AdEventListener?)
    fun showRewardedAd(activity: Activity, listener: AdEventListener?)
}
