package com.example.myapplication

import android.widget.TextView
import com.example.myapplication.AppRun.idle
import com.example.myapplication.AppRun.until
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
import ru.egg.crack.R

@RunWith(RobolectricTestRunner::class)
class SplashScreenActivityTest {
    private val server = AppRun.server()

    @After
    fun stop() = server.stop()

    // A1: with a user id the parameters are asked; MainActivity opens once, after the timer, with the reply.
    @Test
    fun opensMainOnceWithTheParameters() {
        Settings.userId = "77"
        Settings.preferences.edit().putLong("splash_screen_duration", 2).commit()
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        assertEquals("1.1.9", splash.findViewById<TextView>(R.id.splash_version).text.toString())
        assertTrue(until { !splash.parametersRequested })
        assertNull(shadowOf(splash).nextStartedActivity)
        idle(2000)
        assertTrue(until { splash.navigated })
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals("Crack it, 77!", JSONObject(next.getStringExtra("response")!!).getString("start_text"))
        splash.openMainActivity()
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    // A1: without an id the install referrer is asked; with no Play Store it gives up and the splash goes on.
    @Test
    fun withoutIdTheReferrerGivesUp() {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        assertFalse(splash.referrerRequested)
        idle(10000)
        assertTrue(until { splash.navigated })
        assertEquals("", shadowOf(splash).nextStartedActivity.getStringExtra("response"))
        assertTrue(server.received.isEmpty())
    }
}
