// Play app-update types under their obfuscated names (a_2 AppUpdateInfo, b_2 / f_2 AppUpdateManager).
package com.google.android.play.core.appupdate

import android.app.Activity
import com.google.android.play.core.install.model.AppUpdateType

typealias a_2 = AppUpdateInfo
typealias b_2 = AppUpdateManager
typealias f_2 = AppUpdateManager

val AppUpdateInfo.a get() = updateAvailability()
fun AppUpdateManager.b(info: AppUpdateInfo, activity: Activity) =
    startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, activity, 1)
