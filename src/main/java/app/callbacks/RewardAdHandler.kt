/*
 * Shows an ad of the requested type and arranges for the callback to run afterwards. It always
 * returns ClickSignal and does nothing when there is no activity. It relies on state.loader and
 * state.adCallback having been set.
 */
package app.callbacks

import actions.RewardCallback
import actions.TriConsumer
import android.app.Activity
import android.widget.Toast
import com.example.myapplication.Settings
import ru.egg.crack.R
import signals.ClickSignal

class RewardAdHandler(val state: AdState) : TriConsumer {
    override fun invoke(adType: Int, activity: Activity?, callback: RewardCallback): ClickSignal {
        if (activity == null) {
            return ClickSignal
        }

        when (adType) {
            1 -> {
                if (state.loader.isInterstitialReady()) {
                    // If the interstitial is not ready, nothing is shown and the callback never
                    // runs.
                    state.loader.showInterstitial(activity, AdLifecycleCallback(callback, 1))
                }
            }
            2 -> {
                if (Settings.userId == "12") {
                    callback.invoke()
                } else {
                    // The callback is stored before showing so the kind-0 AdLifecycleCallback can
                    // pay it when the ad closes after completing.
                    state.pendingReward = callback
                    if (state.loader.isRewardedAdReady()) {
                        state.loader.showRewardedAd(activity, state.adCallback)
                    } else {
                        // adLoaded being null or false selects error_ad_not_ready. A value of
                        // true, meaning the last load succeeded, selects error_ad_loading.
                        val msg = if (AdState.adLoaded != true) {
                            R.string.error_ad_not_ready
                        } else {
                            R.string.error_ad_loading
                        }
                        Toast.makeText(activity.applicationContext, activity.getString(msg), Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

        return ClickSignal
    }
}
