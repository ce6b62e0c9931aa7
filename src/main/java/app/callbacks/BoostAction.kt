/*
 * Runs the boost button's action by mode. Mode 0 grants a 100-point strength bonus and starts a
 * 20-second BoostTimer. Other modes save stats and pass a mode-0 instance to
 * AdState.defaultAction.
 */
package app.callbacks

import android.widget.Button
import com.example.myapplication.MainActivity
import ru.egg.crack.R

class BoostAction(private val activity: MainActivity, private val button: Button, private val mode: Int) : () -> Unit {
        override fun invoke() {
            when(mode) {
                0 -> {
                    activity.record("a_1")
                    activity.binding.btnUpClickerVideo.isEnabled = false
                    button.isEnabled = false
                    // Clearing the drawables removes the video icon; BoostTimer.onFinish sets an
                    // icon again on binding.boostButton.
                    button.setCompoundDrawables(null, null, null, null)
                    activity.bonus = 100
                    // The shown strength includes the bonus, e.g. strength 5 displays 105.
                    val string = activity.getString(R.string.number, activity.clicker_strength + 100)
                    activity.binding.strengthText.text = string
                    BoostTimer(button, activity).start()
                }
                else -> {
                    activity.saveStats()
                    AdState.defaultAction(2, activity, BoostAction(activity, button, 0))
                }
            }
        }
    }
