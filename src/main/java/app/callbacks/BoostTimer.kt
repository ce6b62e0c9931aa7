/*
 * Counts down the 20-second boost in one-second ticks, writing the remaining seconds on the
 * button. When the timer ends, it resets bonus to 0 and restores the plain strength text, the
 * label and the video icon. It re-enables the two buttons only if the counter is still above zero.
 */
package app.callbacks

import android.os.CountDownTimer
import android.widget.Button
import androidx.core.content.ContextCompat
import com.example.myapplication.MainActivity
import ru.egg.crack.R

class BoostTimer(private val button: Button, private val activity: MainActivity) : CountDownTimer(20000, 1000) {
        override fun onFinish() {
            // At zero PropertyObserver has already disabled both buttons, so they are left off
            // here.
            if (activity.million > 0) {
                activity.binding.btnUpClickerVideo.isEnabled = true
                button.isEnabled = true
            }
            button.text = activity.getString(R.string.boost100_button)
            activity.bonus = 0
            val string = activity.getString(R.string.number, activity.clicker_strength)
            activity.binding.strengthText.text = string
            val icon = ContextCompat.getDrawable(activity.applicationContext, R.drawable.ic_round_ondemand_video_24)
            activity.binding.boostButton.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null)
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division floors the value, e.g. 19,600 ms left shows 19.
            button.text = activity.getString(R.string.n_seconds_left, millisUntilFinished / 1000)
        }
    }
