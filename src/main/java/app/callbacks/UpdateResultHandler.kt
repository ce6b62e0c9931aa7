/*
 * Receives AppUpdateInfo and, when its availability matches the mode's condition, starts an
 * immediate in-app update flow. The flow runs through the given AppUpdateManager, with request
 * code 1 for the activity's result callback.
 */
package app.callbacks

import android.content.IntentSender
import com.example.myapplication.MainActivity
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

/**
 * Mode 0 acts only when an update is already in progress, and other modes only when one is
 * available. Both make the same call.
 */
class UpdateResultHandler(private val updateManager: AppUpdateManager, private val activity: MainActivity, private val mode: Int) : (AppUpdateInfo) -> Unit {
    override fun invoke(appUpdateInfo: AppUpdateInfo) {
        when(mode) {
            0 -> {
                // DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS marks an immediate update the app itself
                // started that has not finished, so the flow is shown again to resume it.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) try {
                    // A SendIntentException from launching the flow is only printed, and the app
                    // carries on without updating.
                    updateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, activity, 1)
                } catch (e: IntentSender.SendIntentException) {
                    e.printStackTrace()
                }
            }
            else -> {
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) try {
                    updateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, activity, 1)
                } catch (e: IntentSender.SendIntentException) {
                    e.printStackTrace()
                }
            }
        }
    }
}
