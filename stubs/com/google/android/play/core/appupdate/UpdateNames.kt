// Play app-update types under their obfuscated names (a_2 AppUpdateInfo, b_2 / f_2 AppUpdateManager).
package com.google.android.play.core.appupdate

typealias a_2 = AppUpdateInfo
typealias b_2 = AppUpdateManager
typealias f_2 = AppUpdateManager
