/*
 * Drives a network's one-time start and acts as the factory for its waterfall agents, bidding
 * units and app-open ad. initialize moves state from 1 to 2 under a lock and posts initMain to the
 * main thread; the subclass reports back through onInitialized, which records the outcome and
 * posts each queued MediationCallback to the background handler. A caller arriving after the
 * outcome is answered at once on its own thread. Format factories throw NotSupportedException
 * unless overridden.
 */
package com.velvovik.mediation

import ads.AdSize
import android.util.Log
import com.velvovik.internal.impl.AppOpenAdImpl
import com.velvovik.mediation.bidding.BiddingAd
import com.velvovik.sdk.base.AppExecutors
import errors.NotSupportedException

// A network's adapter: initializes the network SDK and creates its agents and bidding units.
// State: 1 not initialized, 2 initializing, 0 initialized, 52 invalid.
abstract class NetworkAdapter(val network: String) {

    var state = 1
    var errorMessage: String? = null

    // Floors per type (banner, interstitial, rewarded) from the mediation config.
    val adTypeECPM = FloatArray(3)

    /**
     * Guarded together with state under one monitor, so each callback is either queued before
     * onInitialized drains the list or sees the final state.
     */
    private val waiting = ArrayList<MediationCallback>()

    val isInitialized: Boolean
        get() = state == 0

    open val isEarlyInit: Boolean
        get() = false

    open val verifyError: String
        get() = ""
    open val versionAndVerify: String
        get() = getAdapterVersion()
    open val requiredVersion: String
        get() = ""

    open fun getAdapterVersion(): String = ""

    // Starts the network SDK; it calls onInitialized when done.
    abstract fun initMain()

    open fun prepareSettings(info: AdRequestData) {}

    // Starts what the network needs in a second app process (none by default).
    open fun initMainFromSecondProcess(context: android.content.Context) {}

    open fun validateBeforeInit() {}

    // Format bits this network can bid on; 0 means none.
    open fun supportBidding(): Int = 0

    open fun isWaterfallAllowedWithBidding(): Boolean = true

    open fun initBidding(format: Int, info: AdRequestData, size: AdSize?): BiddingAd? = null

    open fun initBanner(info: AdRequestData, size: AdSize): MediationAdapter = throw NotSupportedException()

    open fun initInterstitial(info: AdRequestData): MediationAdapter = throw NotSupportedException()

    open fun initRewarded(info: AdRequestData): MediationAdapter = throw NotSupportedException()

    open fun initAppOpenAd(unitId: String, callback: AppOpenAdImpl): AdapterAd? = null

    open fun migrateToMediation(network: String, format: Int, info: AdRequestData) {}

    open fun connectToOwnMediation(unit: BiddingAd) {}

    fun initialize(callback: MediationCallback? = null) {
        synchronized(waiting) {
            if (callback != null) {
                // Any state but 1 or 2, that is 0 or 52 from onInitialized, counts as finished:
                // the callback runs synchronously and is not queued.
                if (state != 1 && state != 2) {
                    callback.onMediationInitialized(this)
                    return
                }
                waiting += callback
            }
            // Only the caller that finds state 1 starts init; later callers during state 2 just
            // queue, and a null callback still starts it.
            if (state != 1) return
            state = 2
        }
        // initMain runs outside the lock on the main thread; a throw from it becomes a failed init
        // carrying the exception text.
        AppExecutors.postOnMain {
            try {
                initMain()
            } catch (e: Throwable) {
                onInitialized(e.toString())
            }
        }
    }

    // A null error marks the network initialized; waiting callers are told either way.
    fun onInitialized(error: String?) {
        val callbacks: List<MediationCallback>
        synchronized(waiting) {
            errorMessage = error
            state = if (error == null) 0 else 52
            // Copied and cleared inside the lock, then posted outside it, so no callback runs
            // while the monitor is held.
            callbacks = waiting.toList()
            waiting.clear()
        }
        if (error != null) warning("Initialization failed: $error")
        callbacks.forEach {
            AppExecutors.postOnBackground { it.onMediationInitialized(this) }
        }
    }

    fun log(message: String) {
        Log.println(Log.DEBUG, "CAS.AI", "[$network] $message")
    }

    fun warning(message: String) {
        Log.println(Log.WARN, "CAS.AI", "[$network] $message")
    }
}
