/*
 * Defines a command object that runs as a Runnable or a Callable and chooses its work from mode
 * and a numeric action code. Mode 0 works on an AdsInitializer: code 1 runs the full setup, and
 * other codes load, show, enable formats or manage the shared callback holder. Other modes call a
 * MediationAdapter and report any exception through the adapter's warning. Most shared state lives
 * in the NetworkServices singleton, so running the same code twice updates the same globals. call
 * returns Unit in mode 0, and true or false in other modes, depending on whether a destroy was
 * done.
 */
package com.velvovik.internal.impl

import ads.AdCallback
import ads.AdType
import ads.LastPageAd
import android.app.Activity
import android.os.Build
import android.util.Log
import callbacks.InitListener
import com.velvovik.internal.ConfigCache
import com.velvovik.internal.MediationData
import com.velvovik.internal.RequestTask
import com.velvovik.internal.SdkErrors
import com.velvovik.internal.content.AdContent
import com.velvovik.internal.content.FullscreenContent
import com.velvovik.internal.services.AdCallbackHolder
import com.velvovik.internal.services.ContextProvider
import com.velvovik.internal.services.NetworkServices
import com.velvovik.internal.services.NetworkStateManager
import com.velvovik.mediation.MediationAdapter
import com.velvovik.sdk.base.AppExecutors
import com.google.gson.Gson
import common.Failures
import app.core.PreferencesHelper
import timing.TimeSource
import utils.AdUtils
import java.lang.ref.WeakReference
import java.util.concurrent.Callable

// Mode 0 runs actions on an AdsInitializer, any other mode runs actions on a MediationAdapter
class ManagerTask(
    val target: Any,
    val action: Byte,
    val payload: Any?,
    val extra: Any?,
    var mode: Int
) : Runnable, Callable<Any> {

    /**
     * Always builds a mode 0 task with extra set to null.
     */
    internal constructor(g: AdsInitializer, b1: Byte, o: Any? = null) : this(g, b1, o, null, 0)

    /**
     * Always builds a mode 1 task with extra set to null.
     */
    constructor(g: MediationAdapter, b1: Byte, o: Any? = null) : this(g, b1, o, null, 1)

    // Mode 1 as the adapters write it, with a trailing number that is not used.
    constructor(g: MediationAdapter, b1: Byte, o: Any?, unused: Int) : this(g, b1, o, null, 1)

    /**
     * Codes that no branch matches are ignored without any log: in mode 0 only 1, 2, 3, 4, 7, 11
     * and 16–19 do anything.
     */
    override fun run() {
        val code = action.toInt()
        when (mode) {
            0 -> {
                if (code == 1) {
                    val g = target as AdsInitializer
                    val data = payload as ManagerBuilderImpl
                    // Extras are copied into the global map one by one, so a key that is already
                    // there is overwritten by the builder's value.
                    if (data.mediationExtras.isNotEmpty()) {
                        for ((key, value) in data.mediationExtras) {
                            NetworkServices.mediationExtras[key] = value
                        }
                    }
                    val config = data.config
                    if (config != null) {
                        NetworkServices.applyConfig(config)
                    }
                    val application = (NetworkServices.contextService as ContextProvider).getApplication()
                    // A state manager is created only when the current one has no connectivity
                    // object; if creation throws, the error is logged and setup goes on.
                    if (NetworkServices.networkState.getConnectivity() == null) {
                        try {
                            NetworkServices.networkState =
                                NetworkStateManager(application, AppExecutors.workExecutor)
                        } catch (throwable: Throwable) {
                            SdkErrors.log(throwable, "NetworkStateManager: ", throwable)
                        }
                    }
                    // The flag is set before any of the work below, so later code 1 tasks skip
                    // device setup and the prefs block, even if this run throws inside its try.
                    if (!NetworkServices.isInitialized) {
                        NetworkServices.isInitialized = true
                        NetworkServices.isTestMode = data.testMode
                        val settings = NetworkServices.deviceInfo
                        settings.load(data, application)
                        // Without test mode from the builder, a device id found in the configured
                        // test list turns test mode on and marks the device as a test device.
                        if (!NetworkServices.isTestMode) {
                            val testId = settings.deviceId
                            if (testId != null && TimeSource.settings.testDeviceIds.contains(testId)) {
                                Log.w(
                                    "CAS.AI",
                                    "Test ads mode is activated because your device is listed for testing."
                                )
                                NetworkServices.isTestMode = true
                                NetworkServices.isTestDevice = true
                            }
                            if (!NetworkServices.isTestMode) {
                                Log.i(
                                    "CAS.AI",
                                    "To get test ads on this device, set \nCAS.settings.testDeviceIDs = setOf(\"" + settings.deviceId + "\")"
                                )
                            }
                        }
                        try {
                            val prefs = PreferencesHelper.getPreferences(application)
                            val editor = prefs.edit()
                            val time = System.currentTimeMillis()
                            NetworkServices.firstLaunchTime =
                                NetworkServices.getPreferences().getLong("pref_timestamp", 0)
                            // A stored time of 0 means no time was saved yet. A stored time later
                            // than now is also replaced, so the saved first launch is never in the
                            // future.
                            if (NetworkServices.firstLaunchTime == 0L || time < NetworkServices.firstLaunchTime) {
                                NetworkServices.firstLaunchTime = time
                                editor.putLong("pref_timestamp", time)
                            }
                            // versionCode.toInt() keeps the low 32 bits. On API 28 and above the
                            // high 32 bits are added, so (1 shl 32) + 5 gives 6 there and 5 below
                            // it.
                            val versionCode =
                                settings.versionCode
                            var installVersion =
                                (versionCode.toInt())
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                installVersion += (versionCode shr 32).toInt()
                            }
                            // -1 means no version was stored yet, so it is only saved. A changed
                            // version drops the cached format, interval and refresh keys before
                            // the new one is saved.
                            val oldVersion = NetworkServices.getPreferences().getInt("prefs_version", -1)
                            if (oldVersion > -1) {
                                if (oldVersion != installVersion) {
                                    editor.remove("using_banner_size")
                                    editor.remove("using_ad_formats")
                                    editor.remove("pref_load_mode")
                                    editor.remove("pref_inter_interval")
                                    editor.remove("pref_banner_refresh")
                                    editor.remove("pref_allow_inter_for_rew")
                                    editor.putInt("prefs_version", installVersion)
                                }
                            } else {
                                editor.putInt("prefs_version", installVersion)
                            }
                            // The impression counters are restored from prefs, and the current
                            // in-memory values serve as defaults.
                            NetworkServices.impressionDepth = prefs.getInt(
                                "prefs_impression_depth",
                                NetworkServices.impressionDepth
                            )
                            NetworkServices.impressionRevenue = prefs.getLong(
                                "prefs_impression_revenue",
                                NetworkServices.impressionRevenue
                            )
                            NetworkServices.impressionRevenueBundle = prefs.getLong(
                                "impression_revenue_bundle",
                                NetworkServices.impressionRevenueBundle
                            )
                            NetworkServices.sessionState.restore(prefs, editor)
                            // All edits are committed together here. An exception anywhere above
                            // skips the commit and is only logged.
                            editor.apply()
                        } catch (th: Throwable) {
                            SdkErrors.log(th, "Edit CAS Prefs failed: ", th)
                        }
                    }
                    val context =
                        (NetworkServices.contextService as ContextProvider).getApplication().applicationContext
                    // The cached config is looked up in prefs first, then in the file, as in the
                    // app-open path.
                    val key = AdUtils.getCacheKey(g)
                    val initAd = ConfigCache.fromPrefs(context, key) ?: ConfigCache.fromFile(context, key)
                    val debug = NetworkServices.isTestMode
                    val contentUrl = g.appKey
                    // In test mode the data comes from the debug JSON string, or starts empty, and
                    // then gets a fixed AdMob app id when it has none.
                    if (debug) {
                        val backup = NetworkServices.getDebugString("testMediationData")
                        val mediationData = (if (backup != null) {
                            Gson().fromJson(backup, MediationData::class.java)
                        } else {
                            null
                        }) ?: MediationData()
                        if (mediationData.admobAppId == null) {
                            mediationData.admobAppId =
                                "ca-app-pub-3940256099942544~3347511713"
                        }
                        val dataSize = mediationData.networks.size
                        val floatArray = FloatArray(dataSize)
                        run {
                            var i = 0
                            while (i < dataSize) {
                                // Values fall with the index: with 3 networks they are 0.003,
                                // 0.002 and 0.001. The same array object is then given to all
                                // three eCPM fields.
                                floatArray[i] = (mediationData.networks.size - i).toFloat() / 1000f
                                i++
                            }
                        }
                        mediationData.bannerEcpm = floatArray
                        mediationData.interstitialEcpm = floatArray
                        mediationData.rewardedEcpm = floatArray
                        g.data = mediationData
                        // The cached config is merged into the test data after it was set on g, so
                        // g sees the merged values.
                        if (initAd != null) {
                            mediationData.merge(initAd)
                        }
                        if (g.lastPageAd == null) {
                            val lastPageAd = LastPageAd()
                            // A fresh LastPageAd is kept only if its destination URL is non-empty;
                            // otherwise an error is logged and the field stays null.
                            g.lastPageAd = if (lastPageAd.destinationUrl.length == 0) {
                                Log.e(
                                    "CAS.AI",
                                    "Last Page Ad should always have a non-empty destination URL. Please fill ad fields and try again to apply the content."
                                )
                                null
                            } else {
                                lastPageAd
                            }
                        }
                        // In test mode, an appKey without '.' applies empty data at once and never
                        // builds a network request.
                        if (!contentUrl.contains('.')) {
                            g.applyData(null, null)
                            return
                        }
                    } else {
                        // Outside test mode, a disabled cached config is applied as-is and stops
                        // here; with no cache, g starts from empty data and a request is made.
                        if (initAd != null) {
                            g.data = initAd
                            if (initAd.isDisabled) {
                                g.applyData(initAd, null)
                                return
                            }
                        } else {
                            g.data = MediationData()
                        }
                    }
                    // The request runs on the current thread. Any throw applies the cached config,
                    // which may be null, with the "Verification failed" message.
                    try {
                        val task =
                            RequestTask(context, g)
                        task.prepare(context, contentUrl, g.enabledTypes)
                        task.run()
                    } catch (t: Throwable) {
                        Log.e(
                            "CAS.AI",
                            "Initialization. Invalid request body: " + t.javaClass.name, t
                        )
                        g.applyData(initAd, "Verification failed")
                    }
                } else if (code == 2) {
                    val driver = (target as AdsInitializer).interstitialRequest
                    // The state is reset to 0 unless it is already 4, then a load is started;
                    // codes 2 and 3 do the same for interstitial and rewarded.
                    if (driver.state.toInt() != 4) {
                        driver.state = 0
                    }
                    driver.load()
                } else if (code == 3) {
                    val placement = (target as AdsInitializer).rewardedRequest
                    if (placement.state.toInt() != 4) {
                        placement.state = 0
                    }
                    placement.load()
                } else if (code == 4) {
                    // extra must be the Activity to show on, or the cast throws.
                    val content = payload as FullscreenContent
                    content.show(extra as Activity)
                } else if (code == 7) {
                    val initializer = target as AdsInitializer
                    val type = payload as AdType
                    val enabled = extra as Boolean
                    // enabledTypes is a bit mask. Enabling ORs the flag in and saves the mask,
                    // then reloads placements for flag 1, interstitial for 2 and rewarded for 4.
                    // Disabling clears the bit, for example 3 with flag 2 gives 1, and it is not
                    // saved here.
                    val formatId: Int = type.toFlag()
                    if (enabled) {
                        initializer.enabledTypes = initializer.enabledTypes or formatId
                        PreferencesHelper.saveFormats(
                            NetworkServices.getPreferences(),
                            initializer.enabledTypes
                        )
                        when (formatId) {
                            1 -> for (placement in initializer.placements.values) {
                                placement.load()
                            }

                            2 -> initializer.interstitialRequest.reload()
                            4 -> initializer.rewardedRequest.reload()
                        }
                    } else {
                        initializer.enabledTypes = initializer.enabledTypes and formatId.inv()
                    }
                } else if (code == 11) {
                    Failures.unsupported(payload)
                } else if (code == 16) {
                    // Code 16 replaces any existing global holder with one for this initializer.
                    NetworkServices.adCallbackHolder = AdCallbackHolder(
                        target as AdsInitializer,
                        payload as AdCallback
                    )
                } else if (code == 17) {
                    // Code 17 clears the holder only when it belongs to this initializer, or when
                    // its weak reference is already gone; another live initializer's holder is
                    // left in place.
                    val holder = NetworkServices.adCallbackHolder
                    val current = if (holder != null) {
                        (holder.managerRef.reference as WeakReference<*>?)?.get() as AdsInitializer?
                    } else {
                        null
                    }
                    if (current != null && current != target as AdsInitializer) {
                        return
                    }
                    NetworkServices.adCallbackHolder = null
                } else if (code == 18) {
                    NetworkServices.adCallbackHolder?.isPaused = true
                } else if (code == 19) {
                    (target as AdsInitializer).reloadAll()
                }
            }

            else -> {
                // Each adapter action runs in its own try, and a normal finish returns at once.
                // Only a caught exception reaches the warning line, labelled with the action
                // number.
                val error: Throwable = if (code == 0) {
                    try {
                        (target as MediationAdapter).onRequestSuccess()
                        return
                    } catch (th: Throwable) {
                        th
                    }
                } else if (code == 4) {
                    try {
                        (payload as AdContent).onClosed(target as MediationAdapter)
                        return
                    } catch (th: Throwable) {
                        th
                    }
                } else if (code == 11) {
                    // A failure in the main-thread request is turned into onAdFailedToLoad with
                    // the error text, 0 and 360000; the warning is used only if that call throws
                    // too.
                    try {
                        (target as MediationAdapter).onRequestMainThread()
                        return
                    } catch (th: Throwable) {
                        try {
                            (target as MediationAdapter).onAdFailedToLoad(th.toString(), 0, 360000)
                            return
                        } catch (inner: Throwable) {
                            inner
                        }
                    }
                } else {
                    // Codes other than 12 return without doing anything. Code 12 passes the
                    // Throwable in extra to the content's show-failed handler.
                    try {
                        if (code == 12) {
                            val content = payload as AdContent
                            val adapter = target as MediationAdapter
                            content.onShowFailed(adapter, extra as Throwable)
                        }
                        return
                    } catch (th: Throwable) {
                        th
                    }
                }
                (target as MediationAdapter).warning("Action " + action + " exception: " + error)
            }
        }
    }

    /**
     * Mode 0 ignores every code but 15 and always returns Unit.
     */
    override fun call(): Any {
        val `object` = target
        val code = action.toInt()
        when (mode) {
            0 -> {
                if (code == 15) {
                    val g = `object` as AdsInitializer
                    val result = g.createConsentInfo()
                    val listeners = g.interstitialQueue
                    var node = listeners.head
                    while (node != null) {
                        // next is read before the callback runs, so the walk goes on past this
                        // node, and a throwing listener is logged without stopping the others.
                        val next = node.next
                        try {
                            (node.value as InitListener).onResult(result)
                        } catch (t: Throwable) {
                            Log.e("CAS", "From event", t)
                        }
                        node = next
                    }
                    // On a "Connection failed" result the listeners stay in the queue, so a later
                    // code 15 call notifies them again; any other result empties it.
                    if (result.errorMessage != "Connection failed") {
                        listeners.head = null
                    }
                }
                return Unit
            }

            else -> {
                val info = payload
                // Returns true only when code 22 carries a non-null payload, after the adapter has
                // destroyed it on this thread.
                return if (code == 22 && info != null) {
                    val adapter = `object` as MediationAdapter
                    adapter.onDestroyMainThread(info)
                    true
                } else {
                    false
                }
            }
        }
    }
}
