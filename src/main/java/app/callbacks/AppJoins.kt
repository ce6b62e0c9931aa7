package app.callbacks

import actions.RewardCallback
import ads.AdEventListener
import ads.AdLoader
import android.app.Activity
import com.example.myapplication.MainActivity
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import signals.ClickSignal

// The callbacks' names for members declared elsewhere under other names.
val MainActivity.million2 get() = million
fun MainActivity.currentValue() = million
fun MainActivity.setMillion(value: Int) { million = value }
fun MainActivity.showValue(value: Int) { million = value }
fun MainActivity.recordEvent(action: String) = record(action)
fun MainActivity.saveState() = saveStats()
fun MainActivity.showConfirmDialog(s: String, onConfirm: () -> Unit) = showAdDialog(s, onConfirm)
fun MainActivity.showDialogSafely(message: String) = showDialog(message)
fun MainActivity.requestServerCheck() = loadStatsFromServer()
var MainActivity.clickerStrength
    get() = clicker_strength
    set(value) { clicker_strength = value }
var MainActivity.clickerCount
    get() = clicker_count
    set(value) { clicker_count = value }
var MainActivity.autoClickerCount
    get() = auto_clicker_count
    set(value) { auto_clicker_count = value }
var MainActivity.tapCount by MainActivity::clicker_count
var MainActivity.lockedTapCount by MainActivity::auto_clicker_count
var MainActivity.isTapLocked by MainActivity::isLoading
val MainActivity.tapDelayMs get() = slow_iterator
val MainActivity.baseOffset get() = clicker_strength
val MainActivity.extraOffset get() = bonus
typealias DelayedActivityTask = AnimationRunnable

fun AdState.Companion.show(type: Int, activity: Activity?, callback: RewardCallback) = defaultAction(type, activity, callback)
fun AdLoader.isRewardedReady() = isRewardedAdReady()
fun AdLoader.showRewarded(activity: Activity, listener: AdEventListener?) = showRewardedAd(activity, listener)
val ClickSignal.INSTANCE get() = ClickSignal

val AppUpdateInfo.a get() = updateAvailability()
fun AppUpdateManager.b(info: AppUpdateInfo, activity: Activity) =
    startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, activity, 1)
