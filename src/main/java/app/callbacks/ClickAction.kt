/*
 * Groups the click-driven actions by mode. Modes 0 and 2 apply a reward: 10,000 off the counter,
 * or 5 more clicker strength. Modes 1 and 3 save stats and pass a mode-0 or mode-2 instance to
 * AdState.defaultAction. Any other mode handles the user id: with one, it shows the id, lowers
 * both counters and reloads stats from the server; without one, it only clears isLoading.
 */
package app.callbacks

import android.view.View
import com.example.myapplication.MainActivity
import com.example.myapplication.Settings
import ru.egg.crack.R

class ClickAction(private val activity: MainActivity, private val mode: Int) : () -> Unit {
        override fun invoke() {
            when(mode) {
                0 -> {
                    activity.record("a_a")
                    activity.binding.flyingBonus.visibility = View.GONE
                    // There is no clamp, so a counter below 10,000 ends up negative.
                    activity.million = activity.million - 10000
                }
                1 -> {
                    activity.saveStats()
                    AdState.defaultAction(2, activity, ClickAction(activity, 0))
                }
                2 -> {
                    activity.record("a_b")
                    activity.clicker_strength = activity.clicker_strength + 5
                    // The displayed strength adds any active boost, e.g. 6 plus a bonus of 100
                    // shows 106.
                    val string = activity.getString(R.string.number, activity.clicker_strength + activity.bonus)
                    activity.binding.strengthText.text = string
                }
                3 -> {
                    activity.saveStats()
                    AdState.defaultAction(2, activity, ClickAction(activity, 2))
                }
                else -> {
                    if (Settings.userId.isNotEmpty()) {
                        val string = activity.getString(R.string.id, Settings.userId)
                        activity.binding.idText.text = string
                        // initialMillion is lowered as well, because PropertyObserver measures the
                        // crack thresholds as fractions of it.
                        activity.initialMillion -= 900000
                        activity.million = activity.million - 900000
                        activity.loadStatsFromServer()
                    } else {
                        activity.isLoading = false
                    }
                }
            }
        }
    }
