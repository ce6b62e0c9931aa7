/*
 * Drives the flying-bonus animation and a loading flag as a chain of runnables, each choosing its
 * step by mode. Mode 1 reposts itself every three minutes and, when allowed, starts the outward
 * flight. Mode 2 runs the return leg once that flight ends, and any other mode hides the view and
 * resets its horizontal offset. Mode 0 only clears isLoading.
 */
package app.callbacks

import android.view.View
import com.example.myapplication.MainActivity

class AnimationRunnable(private val activity: MainActivity, private val mode: Int) : Runnable {
    override fun run() {
        when(mode) {
            0 -> {
                activity.isLoading = false
            }
            1 -> {
                // Reschedules itself every three minutes while the counter is above zero
                if (activity.million > 0) activity.bonusHandler.postDelayed(AnimationRunnable(activity, 1), 180000L)
                // The bonus flies only while the AdState flag is set, more than 500 remain on the
                // counter and no boost is active (bonus below 100).
                if (AdState.adShowing && activity.million > 500 && activity.bonus < 100) {
                    activity.binding.flyingBonus.visibility = View.VISIBLE
                    // The two legs move +360 px and then another +360 px sideways, so the last
                    // branch must snap translationX back to 0. The vertical moves of +64 and -64
                    // cancel out.
                    activity.binding.flyingBonus.animate().setDuration(5000).translationXBy(360f).translationYBy(64f)
                        .withEndAction(AnimationRunnable(activity, 2))
                }
            }
            2 -> {
                activity.binding.flyingBonus.animate().setDuration(5000).setStartDelay(1000).translationXBy(360f).translationYBy(-64f)
                    .withEndAction(AnimationRunnable(activity, 3))
            }
            else -> {
                activity.binding.flyingBonus.visibility = View.GONE
                activity.binding.flyingBonus.animate().setDuration(0).translationX(0F)
            }
        }
    }
}
