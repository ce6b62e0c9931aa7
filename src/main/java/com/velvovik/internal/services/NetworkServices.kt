/*
 * A single process-wide object holding the state all managers read: registries, settings holders,
 * counters and the deferred-work queue. Work queued by deferUntilReady before isInitialized turns
 * true is posted to the background once the flag is set. After that, deferUntilReady returns false
 * and the caller must run the action itself. logImpression updates counters and mirrors them into
 * shared preferences.
 */
package com.velvovik.internal.services

import ads.Ad
import ads.AdType
import android.content.SharedPreferences
import app.core.AdapterRegistry
import app.core.PreferencesHelper
import com.velvovik.internal.impl.AdsInitializer
import com.velvovik.sdk.base.AppExecutors
import java.lang.ref.WeakReference
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

// The SDK's process-wide state shared by every manager.
internal object NetworkServices {
    // Live managers by id.
    val managers = HashMap<String, WeakReference<AdsInitializer>>()
    /**
     * This starts with no application or activity, so getApplication and getPreferences throw
     * until a real provider is assigned.
     */
    var contextService: ContextProvider = ContextProviderImpl(null, null)
    val adapters = AdapterRegistry()
    val mediationExtras = HashMap<String, String>()
    private val debugStrings = HashMap<String, String>()

    @Volatile
    var isTestMode = false
    var isTestDevice = false
    var adsDisabled = false
    var syncInterval = 0
    var firstLaunchTime = 0L
    var impressionDepth = 0
    var impressionRevenue = 0L
    var impressionRevenueBundle = 0L
    var adCallbackHolder: AdCallbackHolder? = null

    val bidInfo = BidRequestInfo()
    val analytics = AnalyticsSettings()
    val loadSettings = LoadSettings()
    val consentManager = ConsentManager()
    val deviceInfo = DeviceInfo()
    val sessionState = SessionState()
    var networkState = NetworkStateManager(null, null)
    /**
     * US symbols force a dot separator, with up to six fraction digits and trailing zeros dropped:
     * 1.50 formats as 1.5.
     */
    val formatForPrice = DecimalFormat("0.######", DecimalFormatSymbols(Locale.US))
    val statsByType = IntArray(AdType.values().size)

    // Holds back fullscreen shows until nextAllowed, when set.
    var showLimiter: ShowLimiter? = null

    // Milliseconds a banner request waits before loading; banners have no interval here.
    fun bannerDelay(): Int = 0

    private val deferred = ArrayList<Runnable>()

    // Set once by the first manager's init task; deferred work then runs.
    @Volatile
    var isInitialized = false
        set(value) {
            field = value
            if (value) {
                // Because field is set before this lock is taken, any action that deferUntilReady
                // accepted is already in the list, so none is lost; setting false does nothing.
                val pending = synchronized(deferred) { deferred.toList().also { deferred.clear() } }
                pending.forEach { AppExecutors.postOnBackground(it) }
            }
        }

    // Returns true when the action was queued until the services are initialized.
    fun deferUntilReady(action: Runnable): Boolean {
        synchronized(deferred) {
            if (isInitialized) return false
            deferred += action
            return true
        }
    }

    fun getPreferences(): SharedPreferences = PreferencesHelper.getPreferences(contextService.getApplication())

    // Stores the builder's config strings (e.g. "testMediationData").
    fun applyConfig(config: Map<String, String>) {
        debugStrings.putAll(config)
    }

    fun getDebugString(key: String): String? = debugStrings[key]

    /**
     * Returns false when the provider is not a ContextProviderImpl.
     */
    fun isAppPaused(): Boolean = (contextService as? ContextProviderImpl)?.isPaused == true

    fun trackContent(ad: Ad, format: String) {
        sessionState.lastContent = format + ":" + ad.network
    }

    // Counts the impression and its revenue (in micros), kept in prefs.
    fun logImpression(ad: Ad, format: String) {
        // Example: a cpm of 2.5 adds 2500 to impressionRevenue; any fraction left after
        // multiplying by 1000 is truncated.
        impressionDepth++
        impressionRevenue += (ad.cpm * 1000.0).toLong()
        try {
            // A failed save, such as one made before an application context exists, is only
            // logged; the in-memory counters have already changed.
            getPreferences().edit().putInt("prefs_impression_depth", impressionDepth)
                .putLong("prefs_impression_revenue", impressionRevenue).apply()
        } catch (e: Throwable) {
            android.util.Log.w("CAS.AI", "Save impression $format: $e")
        }
    }
}

class ShowLimiter {
    var nextAllowed = 0L
}
