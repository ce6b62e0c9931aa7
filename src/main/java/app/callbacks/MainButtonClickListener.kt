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
                activity.saveState()
                val button = view as Button
                val msg = activity.getString(R.string.dialog_ad_multiplier)
                activity.showConfirmDialog(msg, BoostAction(activity, button, 1))
            }

            1 -> {
                activity.saveState()
                val msg = activity.getString(R.string.dialog_ad_astronaut)
                activity.showConfirmDialog(msg, ClickAction(activity, 1))
            }

            else -> {
                activity.saveState()
                val msg = activity.getString(R.string.dialog_ad_button)
                activity.showConfirmDialog(msg, ClickAction(activity, 3))
            }
        }
    }
}
