/*
 * Drives the ads initializer under Robolectric against a local ConfigServer, checking what the
 * InitListener hears and what is left in NetworkServices, the config cache, the settings and the
 * preferences. setUp resets the process-wide NetworkServices state and points both RequestTask and
 * the bidding endpoint at a freshly started server, which tearDown stops. Each test builds an
 * AdsInitializer, which starts loading as soon as it is constructed, then waitFor pumps the main
 * looper until a result arrives. Because results stores each errorMessage, a null entry means
 * success, and comparing the whole list proves how many times the listener fired.
 */
package com.velvovik.internal.impl

import ads.AdType
import android.app.Activity
import android.app.Application
import android.os.Looper
import app.core.PreferencesHelper
import callbacks.InitListener
import com.velvovik.internal.ConfigCache
import com.velvovik.internal.RequestTask
import com.velvovik.internal.services.ContextProviderImpl
import com.velvovik.internal.services.NetworkServices
import configserver.ConfigServer
import loading.AdLoadResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import timing.TimeSource
import java.net.ServerSocket
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdsInitializerTest {
    private lateinit var app: Application
    private lateinit var server: ConfigServer
    /**
     * One entry per onResult call, in order; the tests compare the full list, so an extra or
     * missing callback fails them.
     */
    private val results = ArrayList<String?>()
    private val listener = object : InitListener {
        override fun onResult(result: AdLoadResult) {
            results += result.errorMessage
        }
    }

    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        app = activity.application
        // NetworkServices is shared by every test in the process, so state from an earlier
        // initializer would otherwise carry into this one.
        NetworkServices.isInitialized = false
        NetworkServices.managers.clear()
        NetworkServices.contextService = ContextProviderImpl(app, activity)
        server = ConfigServer().start()
        RequestTask.serverUrl = server.url
        // Bid requests go to the same local server as config requests.
        com.velvovik.mediation.bidding.BiddingAd.bidServer = server.bids.url
    }

    @After
    fun tearDown() = server.stop()

    // As MainActivity builds it: the package name as id, interstitial and rewarded, test mode for user "12".
    private fun build(testMode: Boolean): AdsInitializer {
        val builder = ManagerBuilderImpl()
        builder.appKey = "ru.egg.crack"
        // These two flags OR to 6, the formats value the config request is expected to carry.
        builder.enabledTypes = AdType.Interstitial.toFlag() or AdType.Rewarded.toFlag()
        builder.testMode = testMode
        builder.listener = listener
        builder.contextService = NetworkServices.contextService
        return AdsInitializer(builder)
    }

    /**
     * Polls for up to 15 s and idles the main looper each round so that posted callbacks can run;
     * once the deadline passes, the assertTrue fails the test.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun liveIdInitializesFromConfigServer() {
        val manager = build(false)
        waitFor { results.isNotEmpty() }
        assertEquals(listOf<String?>(null), results)
        assertTrue(manager.initialized)
        assertEquals("ru.egg.crack", server.requests[0].getString("id"))
        // 6 is the interstitial and rewarded flags set in build.
        assertEquals(6, server.requests[0].getInt("formats"))
        assertEquals(listOf("InMobi", "Mintegral", "myTarget", "Vungle"), manager.data.networks.map { it.networkName })
        // Floors reach the adapters by network position; the listeners are told once.
        assertEquals(4f, NetworkServices.adapters.findAdapter("InMobi")!!.adTypeECPM[1])
        // An empty queue shows that the waiting listeners were drained once the config succeeded;
        // the connection-failure test shows the opposite.
        assertNull(manager.interstitialQueue.head)
        // The config is cached under the id's key for the next start.
        assertEquals(4, ConfigCache.fromPrefs(app, "12k")!!.networks.size)
    }

    @Test
    fun disabledCachedConfigFinishesWithoutRequest() {
        // Only a cached config that is marked disabled exists, and it alone must finish init
        // without any request to the server.
        ConfigCache.save(app, "12k", "{\"disabled\":true}")
        val manager = build(false)
        waitFor { results.isNotEmpty() }
        assertEquals(listOf<String?>(null), results)
        assertTrue(manager.data.isDisabled)
        assertTrue(server.requests.isEmpty())
    }

    @Test
    fun connectionFailureKeepsListenersForLaterResult() {
        // Takes a port the OS has just handed out and closes the socket, so nothing is expected to
        // be listening there.
        val port = ServerSocket(0).use { it.localPort }
        RequestTask.serverUrl = "http://127.0.0.1:$port/config"
        val manager = build(false)
        waitFor { results.isNotEmpty() }
        assertEquals(listOf<String?>("Connection failed"), results)
        // After the failure the listener stays queued, so it can still be told about a later
        // result.
        assertNotNull(manager.interstitialQueue.head)
        RequestTask.serverUrl = server.url
        // Restores the real server, then moves the main looper's clock forward by RETRY_DELAY so
        // the scheduled retry runs and reports the second, successful result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(RequestTask.RETRY_DELAY.toLong()))
        waitFor { results.size == 2 }
        assertEquals(listOf("Connection failed", null), results)
        assertNull(manager.interstitialQueue.head)
    }

    @Test
    fun testModeMergesServerConfigIntoTestData() {
        val manager = build(true)
        waitFor { results.isNotEmpty() }
        assertTrue(NetworkServices.isTestMode)
        assertEquals("ca-app-pub-3940256099942544~3347511713", manager.data.admobAppId)
        assertEquals(4, manager.data.networks.size)
    }

    @Test
    fun settingsMergeWithPrefsAndServer() {
        // The settings object is process-wide; -1 and null mark values as unset, while the
        // interstitial interval is set locally to 20.
        val settings = TimeSource.settings
        settings.mediationMode = -1
        settings.allowInterstitialForRewarded = null
        settings.interstitialInterval = 20
        settings.bannerRefreshInterval = -1
        // Clearing the flags means any override bit seen later was set during this init.
        settings.overrideFlags = 0
        val prefs = PreferencesHelper.getPreferences(app)
        prefs.edit().clear().putInt("pref_load_mode", 3).putBoolean("pref_allow_inter_for_rew", false).commit()
        // Only the banner refresh comes from the server.
        server.extras.put("bannerRefresh", 15)
        build(false)
        waitFor { results.isNotEmpty() }
        // Server value wins and marks the override; local values are saved; unset ones come from prefs.
        assertEquals(15, settings.bannerRefreshInterval)
        // Bit 1 of overrideFlags records that the banner refresh came from the server, which is
        // also why it is not written to prefs.
        assertEquals(1, settings.overrideFlags and 1)
        assertTrue(!prefs.contains("pref_banner_refresh"))
        assertEquals(20, prefs.getInt("pref_inter_interval", -1))
        assertEquals(3, settings.mediationMode)
        assertEquals(false, settings.allowInterstitialForRewarded)
    }
}
