/*
 * Covers the reward paths of MainActivity: the promo-code dialog, the boost paid by a rewarded ad,
 * the +5 upgrade and the flying bonus, the messages when no rewarded ad is ready, and the in-app
 * update check. Each test launches through AppRun.main with its own game server. boost also starts
 * the config server so the ad SDK loads a rewarded ad, and resets the SDK's global URL and cached
 * managers once the ad is paid, before the long clock jumps. AdState flags are global and are set
 * directly to reach the branches under test.
 */
package com.example.myapplication

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.callbacks.AdState
import app.callbacks.AnimationRunnable
import app.callbacks.PromoCodeDialog
import app.callbacks.RewardAdHandler
import com.velvovik.internal.RequestTask
import com.velvovik.internal.services.NetworkServices
import com.example.myapplication.AppRun.OK
import com.example.myapplication.AppRun.click
import com.example.myapplication.AppRun.idle
import com.example.myapplication.AppRun.main
import com.example.myapplication.AppRun.until
import com.google.android.material.textfield.TextInputLayout
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ru.egg.crack.R

@RunWith(RobolectricTestRunner::class)
class RewardsTest {
    private val server = AppRun.server()

    @After
    fun stop() = server.stop()

    /**
     * Types a code, presses save and returns the latest toast, which is where the dialog reports
     * the outcome.
     */
    private fun save(d: PromoCodeDialog, code: String): String {
        d.requireView().findViewById<TextInputLayout>(R.id.promo_code).editText!!.setText(code)
        d.requireView().findViewById<View>(R.id.save_promo).performClick()
        return ShadowToast.getTextOfLatestToast()
    }

    // The promo code is checked by pattern, the example refused; the id applies on dismiss.
    @Test
    fun promoCode() {
        val a = main().get()
        val d = a.supportFragmentManager.findFragmentByTag("settings") as PromoCodeDialog
        // Empty text, no digits, a bare prefix, eight digits and text before the prefix are all
        // refused, while seven digits pass below.
        for (bad in listOf("", "abc", "promo", "promo12345678", "x promo5"))
            assertEquals(bad, "Wrong code", save(d, bad))
        // promo12345 has the right form but is refused as the example code.
        assertEquals("12345 is only an example", save(d, "promo12345"))
        // Case, surrounding spaces, a Cyrillic prefix and an ID prefix are all accepted; only the
        // digits are kept as the code.
        assertEquals("Code 7 saved", save(d, "промо 7"))
        assertEquals("Code 1234567 saved", save(d, "ID1234567"))
        assertEquals("Code 77 saved", save(d, " Promo 77 "))
        // Saving writes user_id at once, while the screen picks up the id only when the dialog is
        // dismissed below.
        assertEquals("77", Settings.preferences.getString("user_id", ""))
        d.requireView().findViewById<View>(R.id.rules).performClick()
        assertEquals("https://app.example/egg/terms", shadowOf(a).nextStartedActivity.dataString)
        d.requireView().findViewById<View>(R.id.dialog_close).performClick()
        // Runs the dismiss callback before the screen is checked.
        idle()
        assertEquals("ID: 77", a.binding.idText.text.toString())
        assertEquals(100000, a.million)
        assertTrue(until { a.binding.textBt.text.toString() == "Crack it, 77!" })
    }

    // The boost, paid by a rewarded ad on the network stand-ins, lasts 20 s.
    @Test
    fun boost() {
        val config = AppRun.config()
        val a = main("77", OK).get()
        val loader = (AdState.defaultAction as RewardAdHandler).state.loader
        // idle(250) inside the condition moves the clock so the SDK's delayed loading steps run.
        assertTrue(until { idle(250); loader.isRewardedAdReady() })
        a.binding.boostButton.performClick()
        assertEquals("Watch an ad for a x100 boost for 20 seconds?", AppRun.dialog().findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        // Confirming shows the rewarded ad; its reward sets bonus to 100.
        click(AlertDialog.BUTTON_POSITIVE)
        assertTrue(until { idle(250); a.bonus == 100 })
        // With the ad paid, the config server stops and the SDK's global URL and cached managers
        // are reset before the clock moves.
        config.stop()
        RequestTask.serverUrl = null
        NetworkServices.managers.clear()
        // Strength shows 1 + 100 and the button stays off while the boost runs.
        assertEquals("101" to false, a.binding.strengthText.text.toString() to a.binding.boostButton.isEnabled)
        // Five seconds in, the button shows a countdown.
        idle(5000)
        assertTrue(a.binding.boostButton.text.endsWith(" s left"))
        // 5 + 16 = 21 s passes the 20 s boost, so strength is back to 1 and the button to its
        // label.
        idle(16000)
        assertEquals("1" to "Boost x100", a.binding.strengthText.text.toString() to a.binding.boostButton.text.toString())
        assertTrue(a.binding.boostButton.isEnabled)
    }

    // The +5 upgrade and the flying bonus taking 10000 off, paid without an ad to test user "12".
    @Test
    fun upgradeAndBonus() {
        val a = main("12", OK).get()
        // User 12 is paid without an ad, so confirming adds 5 at once: 1 + 5 = 6.
        a.binding.btnUpClickerVideo.performClick()
        click(AlertDialog.BUTTON_POSITIVE)
        assertEquals(6, a.clicker_strength)
        // AdState.adShowing is set, then the runnable is run once by hand with argument 1; after
        // it the flying bonus is visible.
        AdState.adShowing = true
        AnimationRunnable(a, 1).run()
        assertEquals(View.VISIBLE, a.binding.flyingBonus.visibility)
        a.binding.astronaut.performClick()
        click(AlertDialog.BUTTON_POSITIVE)
        // Taking the bonus subtracts 10000 from 100000 and hides it.
        assertEquals(90000 to View.GONE, a.million to a.binding.flyingBonus.visibility)
    }

    // Without a ready rewarded ad the user is told whether ads failed or are loading.
    @Test
    fun adNotReady() {
        val a = main("77", OK).get()
        for ((loaded, text) in listOf(false to "The ad is not ready", true to "The ad is loading, try again soon")) {
            // adLoaded false gives the failure message and true the loading one; neither pays, so
            // strength stays 1.
            AdState.adLoaded = loaded
            a.binding.btnUpClickerVideo.performClick()
            click(AlertDialog.BUTTON_POSITIVE)
            assertEquals(text, ShadowToast.getTextOfLatestToast())
        }
        assertEquals(1, a.clicker_strength)
    }

    // An available update starts the immediate flow on start.
    @Test
    fun updateCheck() {
        // Paused and stopped first, so start() below runs the check with the fake manager in
        // place.
        val c = main("77", OK).pause().stop()
        val fake = FakeAppUpdateManager(c.get())
        fake.setUpdateAvailable(2)
        c.get().updateManager = fake
        c.start()
        idle()
        // The immediate flow must open without the activity finishing.
        assertTrue(fake.isImmediateFlowVisible)
        assertFalse(c.get().isFinishing)
    }
}
