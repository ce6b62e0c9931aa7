/*
 * Exercises MainActivity against the local game server: setup with and without a user id,
 * restoring saved progress, taps, the finish request, reply and error handling, lifecycle saves,
 * the second-process start and the dialog fallback. Each test launches through AppRun.main, which
 * writes preferences first, and reads results from the activity's fields, its binding views, the
 * preferences and the requests the server recorded. Tests that pass OK start from that reply
 * instead of a stats request. crackErrors stops the server mid-test to reach the network-error
 * path; the After step stops it again.
 */
package com.example.myapplication

import android.app.ActivityManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Process
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import app.callbacks.PromoCodeDialog
import app.callbacks.VolleyCallback
import com.example.myapplication.AppRun.OK
import com.example.myapplication.AppRun.dialog
import com.example.myapplication.AppRun.idle
import com.example.myapplication.AppRun.main
import com.example.myapplication.AppRun.texts
import com.example.myapplication.AppRun.until
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import ru.egg.crack.R

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * JUnit makes one instance per test method, so each test gets its own server.
     */
    private val server = AppRun.server()

    @After
    fun stop() = server.stop()

    /**
     * Sends one touch of the given action at (1, 1) straight to the crack button, stamped with the
     * current uptime.
     */
    private fun tap(a: MainActivity, action: Int) =
        a.binding.crackButton.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 1f, 1f, 0))

    // With an id the counter starts at 100000 and the stats request fills the screen.
    @Test
    fun setupWithIdAsksTheStats() {
        // No reply is passed, so the values checked below come from the server's answer to the
        // stats request, including the splash duration it stores.
        val a = main("77").get()
        assertEquals("ID: 77", a.binding.idText.text.toString())
        assertEquals(100000, a.million)
        assertTrue(until { a.binding.textBt.text.toString() == "Crack it, 77!" })
        assertEquals(50L, a.slow_iterator)
        assertEquals("gold", a.crack_type)
        assertTrue(a.binding.btnUpClickerVideo.isEnabled && a.binding.boostButton.isEnabled)
        assertEquals(3L, Settings.preferences.getLong("splash_screen_duration", 0))
        // After setup the history holds exactly one entry: digits, a dash and i, then a comma.
        assertTrue(Regex("\\d+-i,").matches(a.history))
    }

    // Without an id the promo-code dialog opens and the counter stays at 1000000.
    @Test
    fun setupWithoutIdOpensThePromoDialog() {
        val a = main().get()
        assertTrue(a.supportFragmentManager.findFragmentByTag("settings") is PromoCodeDialog)
        assertEquals(1000000, a.million)
        // With no id the activity stays in its loading state.
        assertTrue(a.isLoading)
    }

    // Restore rules: only 2 <= saved < start is restored; history is kept only at or below 95000.
    @Test
    fun restoreRules() {
        // Saved 1 is below 2 and 1000000 is not below the start, so both give 1000000; 500000 and
        // 90000 are restored. Only 90000 is at or below 95000, so only that case keeps the saved
        // history.
        for ((saved, restored) in listOf(1 to 1000000, 1000000 to 1000000, 500000 to 500000, 90000 to 90000)) {
            val a = main(prefs = mapOf("crack_million" to saved, "history" to "5-f,", "clicker_strength" to 6)).get()
            assertEquals(restored, a.million)
            assertEquals(6, a.clicker_strength)
            assertEquals(saved == 90000, a.history.startsWith("5-f,"))
        }
        // With an id the start is 100000, so a saved 150000 is not below it and is ignored.
        assertEquals(100000, main("77", OK, mapOf("crack_million" to 150000)).get().million)
    }

    // A release lowers the counter by strength + bonus and locks taps for slow_iterator ms.
    @Test
    fun tapLowersTheCounter() {
        val a = main("77", OK).get()
        tap(a, MotionEvent.ACTION_DOWN)
        // A press only scales the press view to 0.98; the counter changes on release.
        assertEquals(0.98f, a.binding.pressView.scaleX)
        tap(a, MotionEvent.ACTION_UP)
        // Strength 1 plus bonus 0 takes 1 off 100000.
        assertEquals(99999, a.million)
        // A second release within the 100 ms lock from OK is ignored: the counter and both counts
        // stay as they were.
        tap(a, MotionEvent.ACTION_UP)
        assertEquals(99999, a.million)
        assertEquals(1, a.clicker_count)
        assertEquals(1, a.auto_clicker_count)
        // Once 100 ms of looper time has passed, the lock is over and the next release counts.
        idle(100)
        tap(a, MotionEvent.ACTION_UP)
        assertEquals(99998, a.million)
        assertEquals("99998", a.binding.clickerText.text.toString())
    }

    // Cracks at each fifth, the finish sends the run and the reply resets progress and shows its dialog.
    @Test
    fun finishSendsTheCrack() {
        val a = main("77", OK).get()
        // Crack images step at each fifth of 100000: 79999 is just below 80000 and gives the first
        // image, 19999 is just below 20000 and gives the fourth.
        a.million = 79999
        assertEquals(R.drawable.cracks1, shadowOf(a.binding.cracksImage.drawable).createdFromResId)
        a.million = 19999
        assertEquals(R.drawable.cracks4, shadowOf(a.binding.cracksImage.drawable).createdFromResId)
        a.clicker_count = 7
        // Reaching 0 shows the finish view, disables both buttons and sends the run; the reply
        // resets the tap count, which is what the wait checks.
        a.million = 0
        assertEquals(View.VISIBLE, a.binding.finishView.visibility)
        assertFalse(a.binding.btnUpClickerVideo.isEnabled || a.binding.boostButton.isEnabled)
        assertTrue(until { a.clicker_count == 0 })
        val sent = server.received.last()
        // Each recorded request is a map of its fields; the finish goes to /crack with the tap
        // count set just before.
        assertEquals("/crack" to "7", sent["path"] to sent["clicker_count"])
        assertTrue(sent["history"]!!.endsWith("-f,"))
        assertEquals(listOf("Finish", "User 77 cracked the egg: 7 taps, 2 events", "Rate the app", "OK"), dialog().texts())
        // After the reply the saved history is emptied.
        assertEquals("", Settings.preferences.getString("history", null))
    }

    // Result false and network errors show an error dialog whose repeat sends again.
    @Test
    fun crackErrors() {
        val a = main("77", OK).get()
        // The server answers result false for users in this set.
        server.unknownUsers += "77"
        a.startCrack()
        assertTrue(until { AppRun.shown() })
        assertEquals(listOf("An error occurred", "Unknown user 77", "Repeat"), dialog().texts())
        // With the server stopped, Repeat sends again and the request fails at the network level.
        server.stop()
        AppRun.click(AlertDialog.BUTTON_POSITIVE)
        assertTrue(until { dialog().texts().contains("Network error") })
        // A reply that is not JSON is a failed one.
        VolleyCallback(a, 0).onResponse("<html>")
        assertEquals(listOf("An error occurred", "Server error", "Repeat"), dialog().texts())
    }

    // Each branch of handleResponse.
    @Test
    fun responseBranches() {
        val a = main("77", OK).get()
        // need_update followed by a colon and text is an update prompt with that text;
        // forced_app_open_ad from the reply is stored in preferences.
        a.handleResponse(JSONObject("""{"result":true,"error_message":"need_update:Please update","forced_app_open_ad":true}"""))
        assertEquals(listOf("Доступно обновление", "Please update", "Обновить"), dialog().texts())
        assertTrue(Settings.preferences.getBoolean("forced_app_open_ad", false))
        // need_update with nothing after it is treated as a plain error, and its button closes the
        // activity.
        a.handleResponse(JSONObject("""{"result":true,"error_message":"need_update"}"""))
        assertEquals(listOf("Error", "need_update", "Close"), dialog().texts())
        AppRun.click(AlertDialog.BUTTON_POSITIVE)
        assertTrue(a.isFinishing)
        // The reply sends slow_iterator 0, yet it stays at 100, the value OK set.
        a.handleResponse(JSONObject("""{"result":true,"start_text":"Hi","slow_iterator":0,"warning_message":"Careful"}"""))
        assertEquals(listOf("Warning", "Careful", "OK"), dialog().texts())
        assertEquals("Hi" to 100L, a.binding.textBt.text.toString() to a.slow_iterator)
        a.handleResponse(JSONObject("""{"result":false,"message":"Busy"}"""))
        assertEquals(listOf("An error occurred", "Busy", "Repeat"), dialog().texts())
        // A non-JSON body fails the same way with 2 as with 0 in crackErrors.
        VolleyCallback(a, 2).onResponse("Bad gateway")
        assertEquals(listOf("An error occurred", "Server error", "Repeat"), dialog().texts())
        // Update with no app for market: links opens the store's web page.
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=ru.egg.crack"))
        // checkActivities(true) makes startActivity throw when no activity resolves the intent, so
        // only the registered web intent can start.
        shadowOf(a.packageManager).addResolveInfoForIntent(web, ResolveInfo().apply { activityInfo = ActivityInfo() })
        shadowOf(a.application).checkActivities(true)
        a.handleResponse(JSONObject("""{"result":true,"error_message":"need_update:Please update"}"""))
        AppRun.click(AlertDialog.BUTTON_POSITIVE)
        assertEquals(web.data, shadowOf(a).nextStartedActivity.data)
    }

    // Stats are saved on pause, stop and destroy; "d" is recorded on destroy.
    @Test
    fun lifecycleSavesStats() {
        // The lifecycle steps go through the controller, so the activity's own callbacks run in
        // order.
        val c = main("77", OK)
        c.get().clicker_count = 3
        c.pause()
        assertEquals(3, Settings.preferences.getInt("clicker_count", 0))
        c.get().million = 5000
        c.stop()
        assertEquals(5000, Settings.preferences.getInt("crack_million", 0))
        c.destroy()
        assertTrue(Settings.preferences.getString("history", "")!!.endsWith("-d,"))
    }

    // In a second process (such as Yandex's metrics service) only the Yandex SDK is started.
    @Test
    fun secondProcessStartsYandex() {
        val activityManager = RuntimeEnvironment.getApplication().getSystemService(ActivityManager::class.java)
        // The only listed process has this pid and a suffixed name, so the app sees itself as
        // running in a second process.
        shadowOf(activityManager).setProcesses(listOf(ActivityManager.RunningAppProcessInfo("ru.egg.crack:Metrica", Process.myPid(), null)))
        main("77", OK)
        // The log line under tag CAS is what tells which start path ran.
        assertTrue(until { ShadowLog.getLogsForTag("CAS").any { it.msg == "YandexAds Initialized in second process" } })
    }

    // A dialog that can't be shown becomes a toast.
    @Test
    fun unshownDialogBecomesToast() {
        val a = main("77", OK).get()
        // show() throws the window error that forces the fallback.
        a.dialog = object : AlertDialog(a) {
            override fun show() = throw WindowManager.BadTokenException()
        }
        a.showDialog("Later")
        assertEquals("Later", ShadowToast.getTextOfLatestToast())
    }
}
