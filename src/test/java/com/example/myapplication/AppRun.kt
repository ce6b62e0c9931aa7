/*
 * Points the app and the ad SDK at local servers, runs due work on Robolectric's main looper,
 * launches MainActivity with chosen preferences and an optional reply, and reads dialogs and view
 * trees back as plain strings. The server URLs are global fields, so server() and config() must
 * run before the activity or SDK that reads them is built. Nothing posted to the main looper runs
 * unless idle() or until() advances it. The strings that texts() and describe() return keep a
 * fixed order, because the tests compare them as whole lists.
 */
package com.example.myapplication

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import app.core.AppCore
import com.velvovik.internal.RequestTask
import com.velvovik.internal.services.NetworkServices
import com.velvovik.mediation.bidding.BiddingAd
import configserver.ConfigServer
import server.GameServer

// Shared steps of the app's Robolectric runs: the game-server stand-in, waiting, and reading screens.
object AppRun {
    /**
     * A successful reply, passed as the response extra so MainActivity starts from it instead of
     * asking the server; its slow_iterator of 100 is the tap lock the tap tests rely on.
     */
    const val OK = """{"result":true,"start_text":"Go","slow_iterator":100,"cracked_type":"gold"}"""

    /**
     * A new game server each time; AppCore sends to its URL until the next call, and callers stop
     * it after each test.
     */
    fun server() = GameServer().also { AppCore.serverUrl = it.url }

    // The SDK's config and bid stand-ins, with no manager cached from an earlier run.
    fun config() = ConfigServer().start().also {
        RequestTask.serverUrl = it.url
        BiddingAd.bidServer = it.bids.url // bids go to the stand-in, not the networks' hosts
        NetworkServices.managers.clear()
    }

    /**
     * Moves the looper clock on by ms and runs whatever is due by then; with 0 it runs only work
     * that is already due.
     */
    fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Polls cond for up to 15 s of wall time and returns false on timeout instead of failing, so
     * callers either assert or print the result. idle() here does not move the clock, so delayed
     * work only runs when cond advances it itself, as in until { idle(250); ... }.
     */
    fun until(cond: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 15000
        while (System.currentTimeMillis() < end) {
            idle()
            if (cond()) return true
            // The sleep gives work on other threads, such as server replies, time to arrive
            // between checks.
            Thread.sleep(20)
        }
        return false
    }

    /**
     * An empty userId is the no-id case; setup() takes the activity through create, start and
     * resume before returning the controller.
     */
    fun main(userId: String = "", response: String? = null, prefs: Map<String, Any> = emptyMap()): ActivityController<MainActivity> {
        val edit = Settings.preferences.edit()
        // Int values are stored as ints and everything else as strings, so a Long or Boolean here
        // would be read back as text.
        prefs.forEach { (k, v) -> if (v is Int) edit.putInt(k, v) else edit.putString(k, v.toString()) }
        // commit() writes synchronously, so the activity created below already sees these values.
        edit.putString("user_id", userId).commit()
        Settings.userId = userId
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        if (response != null) intent.putExtra("response", response)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Unlike dialog(), which fails its cast when no dialog was ever shown, this returns false in
     * that case.
     */
    fun shown() = (ShadowDialog.getLatestDialog() as AlertDialog?)?.isShowing == true

    fun click(button: Int) {
        dialog().getButton(button).performClick()
        idle()
    }

    /**
     * Title, message, then the visible positive, neutral and negative buttons, leaving out absent
     * or hidden ones; the tests compare this order.
     */
    fun AlertDialog.texts() = listOfNotNull(
        findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text,
        findViewById<TextView>(android.R.id.message)?.text,
        getButton(AlertDialog.BUTTON_POSITIVE)?.takeIf { it.visibility == View.VISIBLE }?.text,
        getButton(AlertDialog.BUTTON_NEUTRAL)?.takeIf { it.visibility == View.VISIBLE }?.text,
        getButton(AlertDialog.BUTTON_NEGATIVE)?.takeIf { it.visibility == View.VISIBLE }?.text
    ).map { it.toString() }

    // Visible texts and images of a screen, in layout order.
    fun describe(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { describe(view.getChildAt(it)) }
        // An empty text falls back to the hint, a view with neither gives nothing, and a disabled
        // view is marked " (off)".
        view is TextView -> listOfNotNull(view.text.ifEmpty { view.hint }?.let { "\"$it\"" + if (view.isEnabled) "" else " (off)" })
        // An image with neither a drawable nor a background is skipped; one without an id is
        // listed as image.
        view is ImageView && (view.drawable ?: view.background) != null -> listOf("[" + (if (view.id == View.NO_ID) "image" else view.resources.getResourceEntryName(view.id)) + "]")
        else -> emptyList()
    }
}
