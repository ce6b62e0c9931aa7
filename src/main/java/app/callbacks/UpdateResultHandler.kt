package app.callbacks

import android.content.IntentSender
import com.example.myapplication.MainActivity
import com.google.android.play.core.appupdate.a
import com.google.android.play.core.appupdate.a_2
import com.google.android.play.core.appupdate.b
import com.google.android.play.core.appupdate.b_2
import com.google.android.play.core.appupdate.f_2

/**
 * Mode 0 acts only when a is 3, and other modes only when it is 2. Both make the same call.
 */
class UpdateResultHandler(private val updateManager: b_2, private val activity: MainActivity, private val mode: Int) : (a_2) -> Unit {
    override fun invoke(appUpdateInfo: a_2) {
        when(mode) {
            0 -> {
                if (appUpdateInfo.a == 3) try {
                    (updateManager as f_2).b(appUpdateInfo, activity)
                } catch (e: IntentSender.SendIntentException) {
                    // A SendIntentException is only printed, so the update flow silently does not
                    // start.
                    e.printStackTrace()
                }
            }
            else -> {
                if (appUpdateInfo.a == 2) try {
                    (updateManager as f_2).b(appUpdateInfo, activity)
                } catch (e: IntentSender.SendIntentException) {
                    e.printStackTrace()
                }
            }
        }
    }
}
