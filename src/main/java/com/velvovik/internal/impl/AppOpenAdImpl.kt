/*
 * Loads an app-open ad through a mediation adapter and passes its events on to one AdCallback.
 * When the adapter reports that it is ready, onMediationInitialized picks a unit id and checks the
 * adapter. It then either stores the adapter's ad and posts a main-thread task, or fails the
 * pending request through cancelRequest. show uses the stored ad, and the other callbacks go
 * straight to callback when it is set.
 */
package com.velvovik.internal.impl

import ads.Ad
import ads.AdCallback
import ads.AdError
import ads.AdLoader
import ads.AdLoaderBase
import ads.ContentSlot
import android.app.Activity
import android.content.Context
import android.util.Log
import callbacks.PendingRequest
import com.velvovik.internal.ConfigCache
import com.velvovik.internal.MediationManagerBase
import com.velvovik.internal.SdkAction
import com.velvovik.internal.content.AdSnapshot
import com.velvovik.internal.services.ContextProvider
import com.velvovik.internal.services.NetworkServices
import com.velvovik.mediation.AdapterAd
import com.velvovik.mediation.MediationCallback
import com.velvovik.mediation.NetworkAdapter
import com.velvovik.sdk.base.AppExecutors
import core.ListenerQueue
import tasks.MainThreadTask
import java.lang.ref.WeakReference

class AppOpenAdImpl(val managerId: String) : AdLoaderBase(), MediationCallback,
    ContentSlot, MediationManagerBase {

    /**
     * Failed at most once: cancelRequest clears this field before it posts the failure.
     */
    var pendingRequest: PendingRequest? = null
    var adapterAd: AdapterAd? = null

    /**
     * Read once in onMediationInitialized and then cleared, so the object does not keep holding
     * it; when it is null the application is used instead.
     */
    var context: Context? = null
    override val adapterId: String
        get() = throw NullPointerException()
    var callback: AdCallback? = null
    var adContent: AdLoader? = null
    var isActive = false
    var landscape = false

    // Shows the loaded ad, or reports that none is ready.
    fun show(activity: Activity) {
        // If no ad is stored and callback is also null, the call does nothing.
        adapterAd?.show(activity) ?: callback?.onShowFailed("Ad not ready")
    }

    override fun onAdLoaded(ad: Ad) {
        callback?.onAdLoaded(ad)
    }

    override fun onAdFailed(message: String) {
        callback?.onAdFailed(message)
    }

    override fun onAdShown() {
        callback?.onAdShown()
    }

    override fun onAdClicked() {
    }

    /**
     * The snapshot is tracked under the "AppOpen" label and is passed on only when callback also
     * implements ContentSlot.
     */
    override fun prepareAd(ad: Ad) {
        val data = AdSnapshot(ad)
        NetworkServices.trackContent(data, "AppOpen")
        (callback as? ContentSlot)?.prepareAd(data)
    }

    fun cancelRequest(error: AdError) {
        val request = pendingRequest
        // Clearing the field before posting means a repeated call finds null and posts nothing.
        if (request != null) {
            pendingRequest = null
            AppExecutors.postOnMain(SdkAction(27, request, error))
        }
    }

    override fun onClosed() {
        callback?.onClosed()
    }

    override fun onMediationInitialized(wrapper: NetworkAdapter) {
        val context = context ?: (NetworkServices.contextService as ContextProvider).getApplication()
        this.context = null

        // The initializer is adContent when that is one, otherwise the weakly held entry in the
        // managers map for managerId; it is null if that reference was cleared. Test mode picks
        // the fixed unit id only when an initializer was found, but "demo" always does.
        val isContent = adContent
        val service = if (isContent is AdsInitializer) isContent
        else (NetworkServices.managers[managerId] as WeakReference<*>?)?.get() as AdsInitializer?

        val unitId = if (managerId == "demo" || (service != null && NetworkServices.isTestMode)) {
            "ca-app-pub-3940256099942544/9257395921"
        } else if (service == null) {
            ListenerQueue(14)
            // Cache key: id length followed by its lowercase last character
            val key = if (managerId.length == 0) {
                ""
            } else {
                "" + managerId.length + Character.toLowerCase(managerId.last())
            }
            // Prefs are tried first, then the file; if neither has an entry, unitId is null and is
            // rejected below.
            val initAd = ConfigCache.fromPrefs(context, key) ?: ConfigCache.fromFile(context, key)
            initAd?.appOpenId
        } else {
            service.data.appOpenId
        }
        // A usable unit id must be non-empty and contain '/', so "12345" fails the request with
        // AdError(6) before the adapter is even checked.
        if (unitId.isNullOrEmpty() || !unitId.contains('/')) {
            cancelRequest(AdError(6))
            return
        }

        if (!wrapper.isInitialized) {
            Log.println(5, "CAS.AI", "AppOpenAd: Adapter initialization failed")
            cancelRequest(AdError(0))
            return
        }

        val adapterForm = wrapper.initAppOpenAd(unitId, this)
        if (adapterForm == null) {
            Log.println(5, "CAS.AI", "AppOpenAd: Adapter not supported required format")
            cancelRequest(AdError(0))
            return
        }

        // Stored before the post, so show can use the ad as soon as this method returns.
        adapterAd = adapterForm
        AppExecutors.postOnMain(
            MainThreadTask(
                this,
                adapterForm, context, 23
            )
        )
    }
}
