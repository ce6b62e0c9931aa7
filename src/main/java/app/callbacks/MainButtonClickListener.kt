/*
 * Handles the main screen's ad buttons. Every action first saves stats, then shows an ad dialog
 * whose message and follow-up action depend on the action code.
 */
package app.callbacks

import android.view.View
import android.widget.Button
import com.example.myapplication.MainActivity
import ru.egg.crack.R

class MainButtonClickListener(
    val activity: MainActivity,
    val action: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                activity.saveStats()
                // Only action 0 casts the view, so its listener must be attached to a Button,
                // which BoostAction then receives.
                val button = view as Button
                val msg = activity.getString(R.string.dialog_ad_multiplier)
                activity.showAdDialog(msg, BoostAction(activity, button, 1))
            }

            1 -> {
                activity.saveStats()
                val msg = activity.getString(R.string.dialog_ad_astronaut)
                activity.showAdDialog(msg, ClickAction(activity, 1))
            }

            else -> {
                activity.saveStats()
                val msg = activity.getString(R.string.dialog_ad_button)
                activity.showAdDialog(msg, ClickAction(activity, 3))
            }
        }
    }
}
