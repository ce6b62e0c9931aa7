/*
 * Routes ad lifecycle events to one of three behaviours chosen by kind. Kind 0 tracks a rewarded
 * ad on an AdState and pays its pending reward. Kind 1 runs a RewardCallback when an interstitial
 * closes. Any other kind drives the splash screen's app-open ad. The target is cast according to
 * kind, so a mismatched pair throws ClassCastException on the first event.
 */
package app.callbacks

import actions.RewardCallback
import ads.Ad
import ads.AdEventListener
import ads.AdCallback
import android.util.Log
import com.example.myapplication.SplashScreenActivity

class AdLifecycleCallback(
    val target: Any,
    val kind: Int,
) : AdCallback {
    override fun onCompleted() {
        when (kind) {
            // The reward is only flagged here, and onClosed pays it, so completion must arrive
            // before the close for the reward to count.
            0 -> (target as AdState).rewardEarned = true
            1 -> {}
            else -> {
                Log.d("splash", "App Open Ad complete")
                (target as SplashScreenActivity).apply {
                    forcedAppOpenAd = false
                    openMainActivity()
                }
            }
        }
    }

    override fun onClosed() {
        when (kind) {
            0 -> {
                val state = target as AdState
                // Paying only when completion was flagged means an ad closed early gives nothing.
                // The flag is then reset so the next ad starts unflagged.
                if (state.rewardEarned) {
                    state.pendingReward?.invoke()
                }
                state.rewardEarned = false
                AdState.adShowing = false
            }
            1 -> (target as RewardCallback).invoke()
            else -> {
                Log.d("splash", "App Open Ad closed")
                (target as SplashScreenActivity).apply {
                    // Closing, completing and failing to show all clear forcedAppOpenAd and move
                    // on to the main screen. Only onShown sets the flag to true.
                    forcedAppOpenAd = false
                    openMainActivity()
                }
            }
        }
    }

    override fun onShown(ad: Ad) {
        when (kind) {
            0, 1 -> {}
            else -> {
                Log.d("splash", "App Open Ad shown")
                (target as SplashScreenActivity).forcedAppOpenAd = true
            }
        }
    }

    override fun onShowFailed(error: String) {
        when (kind) {
            0, 1 -> {}
            else -> {
                Log.d("splash", "App Open Ad show failed: $error")
                (target as SplashScreenActivity).apply {
                    forcedAppOpenAd = false
                    openMainActivity()
                }
            }
        }
    }

    override fun onClicked() {
    }
}
