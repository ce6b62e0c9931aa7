/*
 * Tests SplashScreenActivity: asking for parameters when a user id is set, the referrer path
 * without one, and the app-open ad, which only loads once a config has been cached. The splash is
 * built on its own and never launches MainActivity itself; each test reads the intent it started
 * and, where needed, builds MainActivity from it by hand. idle moves the clock so the splash's
 * timer elapses, and until polls its navigated flag.
 */
package com.example.myapplication

import android.widget.TextView
import app.callbacks.AdState
import com.example.myapplication.AppRun.idle
import com.example.myapplication.AppRun.until
import com.velvovik.internal.RequestTask
import com.velvovik.internal.services.NetworkServices
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import ru.egg.crack.R
import timing.TimeSource

@RunWith(RobolectricTestRunner::class)
class SplashScreenActivityTest {
    private val server = AppRun.server()

    @After
    fun stop() = server.stop()

    // With a user id the parameters are asked; MainActivity opens once, after the timer, with the reply.
    @Test
    fun opensMainOnceWithTheParameters() {
        Settings.userId = "77"
        // A 2 s duration: nothing is started until idle(2000) moves the timer past it.
        Settings.preferences.edit().putLong("splash_screen_duration", 2).commit()
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        assertEquals("1.1.9", splash.findViewById<TextView>(R.id.splash_version).text.toString())
        // parametersRequested goes back to false once the reply is in.
        assertTrue(until { !splash.parametersRequested })
        assertNull(shadowOf(splash).nextStartedActivity)
        idle(2000)
        assertTrue(until { splash.navigated })
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // The reply travels to MainActivity as the response extra.
        assertEquals("Crack it, 77!", JSONObject(next.getStringExtra("response")!!).getString("start_text"))
        // A second call starts nothing: the splash navigates only once.
        splash.openMainActivity()
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    // Without an id the install referrer is asked; with no Play Store it gives up and the splash goes on.
    @Test
    fun withoutIdTheReferrerGivesUp() {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        assertFalse(splash.referrerRequested)
        // Moves the clock on by 10 s so the splash stops waiting for the referrer and for its
        // timer.
        idle(10000)
        assertTrue(until { splash.navigated })
        // With no reply the response extra is an empty string, and the game server received
        // nothing.
        assertEquals("", shadowOf(splash).nextStartedActivity.getStringExtra("response"))
        assertTrue(server.received.isEmpty())
    }

    // With no cached config the app-open ad fails and the splash goes on; once MainActivity's manager
    // has cached the config, a later start (a new process) loads the ad and shows it on the splash.
    @Test
    fun appOpenAdShowsOnceTheConfigIsCached() {
        val config = AppRun.config()
        TimeSource.initializer = null
        Settings.userId = "77"
        try {
            var splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
            idle(10000)
            assertTrue(until { splash.navigated })
            // Building MainActivity creates the manager that caches the config; adLoaded turning
            // true shows that it has loaded.
            Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
            assertTrue(until { AdState.adLoaded == true })
            val first = ShadowLog.getLogsForTag("splash").map { it.msg }
            // The first splash had no cached config, so its ad failed and was never shown.
            assertTrue(first.any { it.startsWith("App Open Ad failed") } && "App Open Ad shown" !in first)
            ShadowLog.clear()
            NetworkServices.managers.clear()
            // Clearing the managers and TimeSource.initializer before a new splash starts the SDK
            // again, as a new process would, while the cached config remains.
            TimeSource.initializer = null
            // The flag, which a reply would otherwise store, is set directly so the second splash
            // tries the ad.
            Settings.preferences.edit().putBoolean("forced_app_open_ad", true).commit()
            splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
            // idle(500) inside the condition moves the clock so the ad can load, show and close
            // before the splash moves on.
            assertTrue(until { idle(500); splash.navigated })
            assertEquals(listOf("App Open Ad loaded", "App Open Ad shown", "App Open Ad closed"),
                ShadowLog.getLogsForTag("splash").map { it.msg }.filter { it.startsWith("App Open") })
        } finally {
            // The server and the SDK's URL are reset even when an assertion fails.
            config.stop()
            RequestTask.serverUrl = null
        }
    }
}
