/*
 * Manages an ad manager from construction to ready state. The constructor registers the instance
 * in shared services and posts a background ManagerTask. Fetched MediationData arrives through
 * applyData, which pushes its values into shared NetworkServices state (bid info, analytics, load
 * settings, consent) and into the stored ad settings. Unless applyData returns early, it ends by
 * calling completeInit. completeInit can defer itself until the services are ready; it then raises
 * adapter eCPM floors, migrates every AdRequest onto the current data and sets initialized. The
 * readiness and show calls check bits of enabledTypes and show fullscreen content from the
 * background executor.
 */
package com.velvovik.internal.impl

import android.app.Activity
import android.media.Spatializer
import android.util.Log
import ads.LastPageAd
import com.velvovik.internal.MediationData
import com.velvovik.internal.SdkErrors
import com.velvovik.internal.consent.ConsentCallbacks
import com.velvovik.internal.consent.ConsentCheck
import com.velvovik.internal.content.FullscreenContent
import com.velvovik.internal.content.FullscreenTracker
import com.velvovik.internal.mediation.AdRequest
import com.velvovik.internal.services.ContextProviderImpl
import com.velvovik.internal.services.NetworkServices
import com.velvovik.sdk.base.AppExecutors
import core.ListenerQueue
import java.lang.ref.WeakReference
import java.util.Locale
import loading.AdLoadResult
import ads.AdEventListener
import ads.AdLoader
import ads.AdSize
import ads.AdType
import callbacks.InitListener
import timing.TimeSource
import utils.AdUtils
import app.core.AdapterRegistry
import app.core.PreferencesHelper

internal class AdsInitializer(
    config: ManagerBuilderImpl
) : AdLoader {

    var listener: InitListener? = null

    @Volatile
    var initialized = false

    /**
     * Bit mask of enabled ad types: the interstitial calls below check bit 2 and the rewarded
     * calls check bit 4.
     */
    var enabledTypes = config.enabledTypes
    /**
     * Banner requests keyed by size; completeInit swaps in a new map holding the AdRequest that
     * migrate returns for each entry.
     */
    var placements = HashMap<AdSize, AdRequest>()

    val interstitialQueue = ListenerQueue(14)
    val rewardedQueue = ListenerQueue(14)

    val appKey = config.appKey

    /**
     * The error from the previous applyData call; an identical non-null error on the next call is
     * ignored.
     */
    var lastError: String? = null

    /**
     * applyData replaces or merges this object, and completeInit hands the current instance to
     * every request through migrate.
     */
    var data = MediationData()

    var lastPageAd: LastPageAd? = null

    var interstitialRequest: AdRequest
    var rewardedRequest: AdRequest

    /**
     * Both fullscreen requests start with empty eCPM arrays and are rebuilt by completeInit. The
     * manager is registered by appKey through a WeakReference, so the registry does not keep it
     * alive. The rest of setup runs on a background thread after construction returns.
     */
    init {
        val emptyEcpm = FloatArray(0)
        interstitialRequest = AdRequest(AdType.Interstitial, data, emptyEcpm, null)
        rewardedRequest = AdRequest(AdType.Rewarded, data, emptyEcpm, null)

        config.listener?.let(interstitialQueue::add)
        interstitialRequest.manager = this
        rewardedRequest.manager = this

        TimeSource.initializer = this
        NetworkServices.managers[appKey] = WeakReference(this)

        AppExecutors.postOnBackground {
            ManagerTask(this, 1, config).run()
        }
    }

    override fun isRewardedAdReady(): Boolean {
        if ((enabledTypes and 4) == 4) {
            if (rewardedRequest.isAdLoaded(this)) {
                return true
            }
            // A null setting passes the != false test, so a loaded interstitial also counts as
            // rewarded-ready unless the fallback is explicitly disabled.
            if (TimeSource.settings.allowInterstitialForRewarded != false && interstitialRequest.isAdLoaded(this)) {
                return true
            }
        }
        return false
    }

    /**
     * Delegates to loadAd with an attempt count of 0.
     */
    override fun showInterstitial(activity: Activity, listener: AdEventListener?) {
        loadAd(0, activity, listener)
    }

    override fun getEventQueue(): ListenerQueue {
        return rewardedQueue
    }

    /**
     * Wraps the rewarded request in display content and shows it from the background executor. If
     * bit 4 is cleared, the listener gets an error at once and nothing is shown.
     */
    override fun showRewardedAd(activity: Activity, listener: AdEventListener?) {
        if ((enabledTypes and 4) == 4) {
            val content = FullscreenContent(rewardedRequest, listener)
            AppExecutors.postOnBackground {
                content.show(activity)
            }
        } else {
            listener?.onShowFailed(AdUtils.createError(1002))
        }
    }

    override fun getManagerId(): String {
        return appKey
    }

    /**
     * Requires bit 2, no fullscreen content tracked as active, and a loaded interstitial. The
     * cheaper checks run first.
     */
    override fun isInterstitialReady(): Boolean {
        return (enabledTypes and 2) == 2
                && FullscreenTracker.activeCount() < 1
                && interstitialRequest.isAdLoaded(this)
    }

    /**
     * Unlike the rewarded path, this path refuses an interstitial while any fullscreen content is
     * tracked as active. The attempt count is stored on the content before it is shown.
     */
    fun loadAd(attemps: Int, activity: Activity, listener: AdEventListener?) {
        if ((enabledTypes and 2) == 2) {
            if (FullscreenTracker.activeCount() > 0) {
                listener?.onShowFailed(AdUtils.createError(2001))
                return
            }
            val content = FullscreenContent(interstitialRequest, listener)
            content.attempt = attemps
            AppExecutors.postOnBackground {
                content.show(activity)
            }
        } else {
            listener?.onShowFailed(AdUtils.createError(1002))
        }
    }

    fun completeInit() {
        // Deferred until the services are ready; the runnable calls back here.
        if (NetworkServices.deferUntilReady { completeInit() }) {
            return
        }
        if (NetworkServices.isTestMode) {
            // The enabled types are logged in binary, e.g. 6 prints 110.
            val placementsMask = enabledTypes.toString(2)
            Log.println(
                Log.ERROR, "CAS.AI",
                "Initialization [3.5.2] " + "complete in TEST AD MODE for enabled placements: " + placementsMask +
                        "\n!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!\nMake sure you replace these test ad mode to FALSE before publishing your app.\n!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!"
            )
        } else {
            val placementsMask = enabledTypes.toString(2)
            Log.println(
                Log.DEBUG, "CAS.AI",
                "Initialization [3.5.2] " + "complete with id: " + appKey + " for enabled placements: " +
                        placementsMask + " in " + data.countryCode
            )
        }

        data.applied = true

        val adapters = NetworkServices.adapters
        // For the network at index i, each type's adapter floor becomes the larger of its current
        // value and element i of the matching array (0 banner, 1 interstitial, 2 rewarded). E.g. a
        // current value of 1.5 and an element of 2.0 gives 2.0. Arrays shorter than the network
        // list are skipped for higher indices, and networks without a registered adapter are
        // ignored.
        data.networks.forEachIndexed { networks, info ->
            val adapter = adapters.findAdapter(info.networkName)
            if (adapter != null) {
                for (type in 0 until 3) {
                    val ecpm = when (type) {
                        0 -> data.bannerEcpm
                        1 -> data.interstitialEcpm
                        2 -> data.rewardedEcpm
                        else -> null
                    }
                    if (ecpm != null && networks < ecpm.size) {
                        adapter.adTypeECPM[type] = maxOf(ecpm[networks], adapter.adTypeECPM[type])
                    }
                }
                AdapterRegistry.applySettings(info, data, adapter)
            }
        }

        // Only adapters flagged for early initialization start here; null registry entries are
        // skipped.
        adapters.registered.entries.forEach { entity ->
            entity.value?.let { adapter ->
                if (adapter.isEarlyInit) {
                    adapter.initialize()
                }
            }
        }

        // The field is volatile, so other threads see the flag at once; it is set before the
        // requests below are migrated.
        this.initialized = true

        // Each banner placement is migrated with the banner eCPM while its size is ORed into a
        // mask: banner 1, leaderboard 2, medium rectangle 4. E.g. banner plus medium rectangle
        // gives 5.
        val newMap = HashMap<AdSize, AdRequest>(this.placements.size)
        var bannerMask = 0
        for ((settings, innerPlacement) in this.placements) {
            bannerMask = bannerMask or when (settings.type()) {
                AdSize.BANNER -> 1
                AdSize.LEADERBOARD -> 2
                AdSize.MEDIUM_RECTANGLE -> 4
                else -> 0
            }
            newMap[settings] = innerPlacement.migrate(data, data.bannerEcpm)
        }
        this.placements = newMap
        // The stored mask only grows: it is ORed with the saved value and written only when that
        // adds bits, e.g. saved 1 and new 4 stores 5. Preference errors are logged and completion
        // continues.
        if (bannerMask != 0) {
            val store = NetworkServices.getPreferences()
            try {
                val mask = store.getInt("using_banner_size", 0)
                val newMask = bannerMask or mask
                if (mask != newMask) {
                    store.edit().putInt("using_banner_size", newMask).apply()
                }
            } catch (e: Throwable) {
                SdkErrors.log(e, "Save banner size: ", e)
            }
        }
        // Each fullscreen request is replaced by the AdRequest that migrate returns for its own
        // eCPM array.
        interstitialRequest = interstitialRequest.migrate(data, data.interstitialEcpm)
        rewardedRequest = rewardedRequest.migrate(data, data.rewardedEcpm)

        // Per-network settings objects are dropped after applySettings has run for each network.
        data.networks.forEach { it.settingsObject = null }
        // A ManagerTask is dispatched through runOnMainAndWait only when a listener is waiting in
        // the interstitial queue.
        if (interstitialQueue.head != null) {
            AppExecutors.runOnMainAndWait(0L, ManagerTask(this, 15))
        }
    }

    /**
     * A null error always resets lastError. In test mode the new config is merged into the current
     * data; otherwise it replaces it. A null config with a "Connection failed" error only serves
     * waiting interstitial listeners and stops, while any other null config continues with the
     * current data.
     */
    fun applyData(config: MediationData?, error: String?) {
        if (error != null && error == lastError) return
        lastError = error

        if (config != null) {
            if (NetworkServices.isTestMode) {
                data.merge(config)
            } else {
                data = config
            }
        } else if (error == "Connection failed") {
            if (interstitialQueue.head != null) {
                AppExecutors.runOnMainAndWait(0L, ManagerTask(this, 15))
            }
            return
        }

        // Only a positive interval overrides the shared sync interval.
        data.syncInterval.takeIf { it > 0 }?.let { interval ->
            NetworkServices.syncInterval = interval
        }

        NetworkServices.bidInfo.let { bidInfo ->
            data.ip?.let {
                // A colon marks an IPv6 address, e.g. "::1"; any other value is stored as IPv4.
                if (it.contains(':')) {
                    bidInfo.ipv6 = it
                } else {
                    bidInfo.ipv4 = it
                }
            }
            // Uses the three-letter country code when present. Otherwise a non-empty two-letter
            // code is converted through Locale, e.g. "DE" becomes "DEU". A failed conversion is
            // logged and stores null.
            data.countryIso3.let {
                if (it != null) {
                    bidInfo.countryIso3 = it
                } else data.countryCode?.takeIf { s -> s.isNotEmpty() }?.let { code ->
                    val code3 = try {
                        val loc = Locale("en", code)
                        loc.isO3Country
                    } catch (e: Throwable) {
                        SdkErrors.log(e, "Convert Country ISO code 2 to 3: ", e)
                        null
                    }
                    bidInfo.countryIso3 = code3
                }
            }
            data.tag?.let {
                bidInfo.tag = it
            }
            data.label?.let {
                bidInfo.label = it
            }
            // The tag, category and keyword sets are created on first use and accumulate across
            // calls; this method only adds to them.
            data.tags?.let {
                (bidInfo.tags ?: HashSet<String>().also { set ->
                    bidInfo.tags = set
                }).addAll(it)
            }
            data.categories?.let {
                (bidInfo.categories ?: HashSet<String>().also { set ->
                    bidInfo.categories = set
                }).addAll(it)
            }
            data.keywords?.let {
                (bidInfo.keywords ?: HashSet<String>().also { set ->
                    bidInfo.keywords = set
                }).addAll(it)
            }

            // A background public-IP lookup starts only when neither address is known; scheduling
            // failures are logged.
            run getGlobalIP@{
                if (bidInfo.ipv4 != null || bidInfo.ipv6 != null) {
                    return@getGlobalIP
                }
                try {
                    AppExecutors.backgroundHandler.execute {
                        bidInfo.findGlobalIP()
                    }
                } catch (e: Throwable) {
                    SdkErrors.log(e, "Call public API to find global IP: ", e)
                }
            }
        }

        (TimeSource.settings as AdsSettingsImpl).run saveSettings@{
            // Settings are persisted only when an application context exists. Any preference error
            // is logged, and applyData carries on.
            val app = (NetworkServices.contextService as ContextProviderImpl).application ?: return@saveSettings
            try {
                val prefs = PreferencesHelper.getPreferences(app)
                val editor = prefs.edit()

                when {
                    // A server banner refresh of 0 or more wins and sets override bit 1. Otherwise
                    // the local value is saved, or 30 when the local value is negative.
                    data.bannerRefresh > -1 -> {
                        bannerRefreshInterval = data.bannerRefresh
                        overrideFlags = overrideFlags or 1
                    }
                    else -> {
                        val refresh = if (bannerRefreshInterval < 0) 30 else bannerRefreshInterval
                        if (refresh > -1) {
                            editor.putInt("pref_banner_refresh", refresh)
                        } else {
                            val saved = prefs.getInt("pref_banner_refresh", -1)
                            if ((overrideFlags and 1) != 1) {
                                bannerRefreshInterval = saved.coerceAtLeast(0)
                            }
                        }
                    }
                }

                when {
                    // Follows the same pattern with override bit 2, except that a negative local
                    // value is read back from preferences instead of defaulting.
                    data.interstitialInterval > -1 -> {
                        interstitialInterval = data.interstitialInterval
                        overrideFlags = overrideFlags or 2
                    }
                    interstitialInterval > -1 -> editor.putInt("pref_inter_interval", interstitialInterval)
                    else -> interstitialInterval = prefs.getInt("pref_inter_interval", -1)
                }

                // The rewarded interval comes only from the server, sets override bit 4 and is not
                // persisted.
                data.rewardedInterval.takeIf { it > -1L }?.let {
                    rewardedInterval = it
                    overrideFlags = overrideFlags or 4
                }

                // A non-negative mode is saved; a negative one is restored from preferences, or -1
                // if nothing is stored.
                mediationMode.takeIf { it > -1 }?.let {
                    editor.putInt("pref_load_mode", it)
                } ?: run {
                    mediationMode = prefs.getInt("pref_load_mode", -1)
                }

                // An explicit value is saved. When the setting is unset, a stored value is
                // restored only if the key exists, so the setting stays null until one is saved.
                var allowInterForRew = allowInterstitialForRewarded
                if (allowInterForRew == null) {
                    if (prefs.contains("pref_allow_inter_for_rew")) {
                        allowInterForRew = prefs.getBoolean("pref_allow_inter_for_rew", false)
                    }
                } else {
                    editor.putBoolean("pref_allow_inter_for_rew", allowInterForRew)
                }
                if (allowInterForRew != null) {
                    allowInterstitialForRewarded = allowInterForRew
                }

                editor.apply()
            } catch (e: Throwable) {
                SdkErrors.log(e, "Edit CAS Prefs failed: ", e)
            }
        }
        // Options equal to 4 are replaced by the server log level, with bit 8 added in test mode.
        // A sampling percent p in 0..100 sets samplingRate to 1 - p/100, e.g. 25 gives 0.75;
        // values outside that range keep the old rate.
        NetworkServices.analytics.run {
            if (options == 4) {
                options = data.logLevel
                if (NetworkServices.isTestMode) {
                    options = options or 8
                }
            }
            val rate = data.samplingPercent
            if (rate in 0..100) {
                samplingRate = 1f - rate.toFloat() / 100f
            }
            applyCurrentSettings()
        }

        NetworkServices.loadSettings.apply {
            data.regulation?.let {
                consentID = it
            }

            // Each bit pair applies only while the local value is still 0. Bit 1 enables
            // mediationFlags, and bit 2 then picks 1 over 2; bits 4 and 8 do the same for
            // mediationStrategy. E.g. flags 5 with both values at zero give 2 and 2.
            val mediation = data.strategyFlags
            if (mediationFlags == 0 && (mediation and 1) == 1) {
                mediationFlags = if ((mediation and 2) == 2) 1 else 2
            }
            if (mediationStrategy == 0 && (mediation and 4) == 4) {
                mediationStrategy = if ((mediation and 8) == 8) 1 else 2
            }
        }

        // A parked consent check is taken and cleared so it is handled once. Kind 1 uses its own
        // enabled flag, and other kinds read isEnabled from the held Spatializer. With flow 0 the
        // callback completes at once; otherwise the flow is shown on the main thread.
        NetworkServices.consentManager.run consentSetup@{
            consentFlow = data.consentFlow
            val activeCheck = consentWaitingAd as ConsentCheck? ?: return@consentSetup
            consentWaitingAd = null
            val consentRequired = when (activeCheck.kind) {
                1 -> activeCheck.enabled
                else -> (activeCheck.spatializer as Spatializer).isEnabled
            }

            if (consentRequired) {
                if (consentFlow == 0) {
                    ConsentCallbacks.complete(activeCheck.callback)
                    NetworkServices.loadSettings.isTestMode()
                } else {
                    testAsShown = true
                    AppExecutors.postOnMain {
                        showConsentFlow(activeCheck)
                    }
                }
            }
        }

        // Runs after every update that passes the early returns above.
        completeInit()
    }

    // Reloads both fullscreen requests.
    fun reloadAll() {
        AppExecutors.postOnBackground(ManagerTask(this, 2))
        AppExecutors.postOnBackground(ManagerTask(this, 3))
    }

    /**
     * Reports the last error, the country code, and whether the regulation is "ccpa" or test mode
     * is on.
     */
    fun createConsentInfo(): AdLoadResult {
        val loadSettings = NetworkServices.loadSettings
        val testActive = loadSettings.consentID == "ccpa" || loadSettings.isTestMode()
        return AdLoadResult(lastError, this, data.countryCode, testActive)
    }
}
