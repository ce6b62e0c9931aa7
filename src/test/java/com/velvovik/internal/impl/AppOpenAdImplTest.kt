/*
 * Loads an app-open ad through AppOpenAdImpl the way the splash does: it sets the callback,
 * context and pending request, posts an SdkAction to the background executor, then pumps the main
 * looper until something reports. events records every PendingRequest and AdCallback call as a
 * string in order, so tests can assert exact sequences. The three cases are a demo id that loads
 * and then shows, a unit forced to no-fill, and an id with no cached unit.
 */
package com.velvovik.internal.impl

import ads.Ad
import ads.AdCallback
import ads.AdError
import android.app.Activity
import android.os.Looper
import callbacks.PendingRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import com.velvovik.internal.SdkAction
import com.velvovik.internal.services.ContextProviderImpl
import com.velvovik.internal.services.NetworkServices
import com.velvovik.sdk.base.AppExecutors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppOpenAdImplTest {
    /**
     * Filled only by the request and callback objects below; the error codes are appended so that
     * failures can be told apart.
     */
    private val events = ArrayList<String>()
    private lateinit var activity: Activity

    private val request = object : PendingRequest {
        override fun onAdLoaded() {
            events += "loaded"
        }

        override fun onAdFailed(error: AdError) {
            events += "failed " + error.code
        }
    }

    private val callback = object : AdCallback {
        override fun onShown(ad: Ad) {
            events += "shown " + ad.network
        }

        override fun onShowFailed(error: String) {
            events += "showFailed"
        }

        override fun onClicked() {}
        override fun onCompleted() {}
        override fun onClosed() {
            events += "closed"
        }
    }

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        NetworkServices.managers.clear()
        NetworkServices.isTestMode = false
        NetworkServices.contextService = ContextProviderImpl(activity.application, activity)
    }

    // As the splash starts it: the load is posted to the SDK thread with the request pending.
    private fun load(id: String): AppOpenAdImpl {
        val appOpenAd = AppOpenAdImpl(id)
        appOpenAd.callback = callback
        appOpenAd.context = activity
        appOpenAd.pendingRequest = request
        AppExecutors.postOnBackground(SdkAction(26, activity, appOpenAd))
        // Unlike waitFor in the initializer test, this loop returns quietly on timeout or at the
        // first event, and leaves the checking to the test's asserts.
        val end = System.currentTimeMillis() + 10000
        while (events.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return appOpenAd
    }

    @Test
    fun demoIdLoadsAndShowsTestUnit() {
        val appOpenAd = load("demo")
        assertEquals(listOf("loaded"), events)
        appOpenAd.show(activity)
        // A single idle has to deliver both the shown and the closed callbacks.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("loaded", "shown AdMob", "closed"), events)
    }

    @Test
    fun noFillFailsRequestAndCallback() {
        // noFillUnits belongs to the AppOpenAd class on the test classpath; a unit listed there
        // fails to load, and the finally block empties it again so that other tests load normally.
        AppOpenAd.noFillUnits += "ca-app-pub-3940256099942544/9257395921"
        try {
            load("demo")
        } finally {
            AppOpenAd.noFillUnits.clear()
        }
        // Both the show failure and the request failure with code 3 are reported; containsAll
        // leaves their order open.
        assertTrue(events.containsAll(listOf("showFailed", "failed 3")))
    }

    @Test
    fun idWithoutCachedUnitFailsWithCode6() {
        // An id with no cached ad unit fails the pending request with code 6, and nothing is
        // shown.
        load("no.config.app")
        assertEquals(listOf("failed 6"), events)
    }
}
