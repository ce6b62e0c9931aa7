/*
 * Base class for per-network ad adapters. It holds the bid price (cpm), a weakly held content
 * listener and load listener, and funnels callbacks from many ad SDKs into a few common events. A
 * load runs beginRequest, then the subclass's requestAd, and ends in onRequestSuccess or
 * onRequestFailed. These tell the manager onUnitFinished and the load listener onAgentReady or
 * onAgentFailed. Show-side events (shown, click, completion, close, revenue) set flag bits in the
 * content listener's state and forward to it. initManager supplies the manager, network info and
 * price that the other methods read, and disposeAd drops both listeners.
 */
package com.velvovik.mediation

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.os.Bundle
import android.util.Log
import ads.ContentSlot
import com.applovin.sdk.AppLovinAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem
import com.velvovik.internal.content.AdContent
import com.velvovik.internal.content.AdEventDispatcher
import com.velvovik.internal.content.AdSnapshot
import com.velvovik.internal.impl.InvalidAdapter
import com.velvovik.internal.impl.ManagerTask
import com.velvovik.internal.mediation.BiddingCallbacks
import com.velvovik.internal.mediation.BiddingHost
import com.velvovik.internal.mediation.NetworkInfo
import com.velvovik.internal.services.ContextProvider
import com.velvovik.internal.services.NetworkServices
import com.velvovik.sdk.base.AppExecutors
import com.velvovik.sdk.nativead.NativeAd
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.model.Placement
import com.mbridge.msdk.out.Campaign
import com.mbridge.msdk.out.MBridgeIds
import com.unity3d.services.banners.BannerView
import com.vungle.ads.z0_2
import signals.ClickSignal
import errors.NotSupportedException
import events.AdErrorEvent
import events.AdEvent
import java.lang.ref.WeakReference
import org.json.JSONException
import holder.WeakHolder
import timing.TimeSource
import utils.AdUtils
import java.util.concurrent.FutureTask

@Suppress("LeakingThis", "unused", "MemberVisibilityCanBePrivate")
abstract class MediationAdapter(placementId: String) :
    BaseAdapter(placementId, NetworkInfo(null, null, 15)), MediationCallback {

    /**
     * Stays -1.0 until initManager receives a price above -0.1; setFooterECPM sets it to -0.1.
     */
    final override var cpm = -1.0

    /**
     * Both listeners are stored as WeakReference inside these holders, so the adapter does not
     * keep them alive. Their getters return null once the referent is collected.
     */
    private val contentListenerRef = WeakHolder(null, 13)

    private val loadListenerRef = WeakHolder(null, 13)

    /**
     * True only for status 3, which onRequestSuccess sets unless the status is 71.
     */
    open val isAdCached: Boolean
        get() = statusCode == 3

    /**
     * Marks an impression that was shown but not yet paid, see [onAdShownNotPaid].
     */
    var isWaitForPayments = false

    internal var contentListener: AdContent?
        get() = (contentListenerRef.reference as WeakReference<*>?)?.get() as AdContent?
        set(value) {
            // Assigning null clears the reference rather than wrapping a null.
            contentListenerRef.reference = value?.let { WeakReference(it) }
        }

    internal var loadListener: BiddingCallbacks?
        get() = (loadListenerRef.reference as WeakReference<*>?)?.get() as BiddingCallbacks?
        set(value) {
            loadListenerRef.reference = value?.let { WeakReference(it) }
        }

    /**
     * Allows show if No Network
     */
    var isShowWithoutNetwork = true

    @Throws(z0_2::class, JSONException::class)
    abstract fun requestAd()

    abstract fun showAd(activity: Activity)

    open fun onDestroyMainThread(target: Any) {
    }

    fun destroyMainThread(target: Any?) {
        if (target != null) {
            try {
                // The task is posted on the main handler with a 15 ms delay. Failures while
                // posting are only logged as a warning, and a null target is ignored.
                AppExecutors.mainHandler.postDelayed(15, FutureTask(ManagerTask(this, 22.toByte(), target, 4)))
            } catch (e: Throwable) {
                warning(e.toString())
            }
        }
    }

    @Throws(z0_2::class, JSONException::class)
    final override fun beginRequest() {
        super.beginRequest()
        // A missing load listener only produces a warning. The request still runs, but its result
        // reaches no load listener.
        if (loadListener == null) warning("Request listener not set")
        requestAd()
    }

    override fun disposeAd() {
        super.disposeAd()
        contentListener = null
        loadListener = null
        log("Disposed", true)
    }

    open fun onRequestMainThread() {
    }

    /**
     * Final, so every timeout both releases the unit from the manager and reports the failure to
     * the load listener.
     */
    final override fun onRequestTimeout() {
        super.onRequestTimeout()
        log("Load timeout", true)
        manager?.onUnitFinished(this)
        loadListener?.onAgentFailed(this)
    }

    final override fun onRequestFailed(message: String, code: Int, mode: Int) {
        if (manager != null) {
            val networks = NetworkServices.adapters
        }
        super.onRequestFailed(message, code, mode)
        manager?.onUnitFinished(this)
        val content = contentListener
        val listener = loadListener
        // Non-banner with a content listener: the failure goes to that listener as a show failure
        // (Error for code 2, otherwise IllegalStateException) and returns, so the load listener is
        // not told. A banner with a content listener skips straight to the load listener. With no
        // content listener, the failure is logged through AdUtils.logFailure and then sent to the
        // load listener.
        if (this !is BannerAdapter || content == null) {
            if (content != null) {
                content.onShowFailed(this, if (code == 2) Error(message) else IllegalStateException(message))
                return
            }
            AdUtils.logFailure(this)
        }
        listener?.onAgentFailed(this)
    }

    fun onRequestSuccess() {
        if (manager != null) {
            val networks = NetworkServices.adapters
        }
        // Status 71 is kept as is. isAdCached then stays false, so the load ends in
        // onRequestFailed with "Loaded but not cached".
        if (statusCode != 71) {
            error = ""
            statusCode = 3
        }
        lastUpdate = AdUtils.currentTime(TimeSource)
        // The load time is stamped and the pending request time reset before the cached check.
        requestTime = 0L
        // For banners this also needs a non-null view; otherwise a success turns into a failure.
        if (isAdCached) {
            manager?.onUnitFinished(this)
            loadListener?.onAgentReady(this)
        } else {
            onRequestFailed("Loaded but not cached", 0, -1)
        }
    }

    fun requestMainThread() {
        AppExecutors.postOnMain(ManagerTask(this, 11.toByte(), null, 6))
    }

    open fun onAdLoaded() {
        AppExecutors.postOnBackground(ManagerTask(this, 0.toByte(), null, 6))
    }

    fun onAdClicked() {
        // The click event is dispatched on every click. Bit 8 in state makes the "Click" analytics
        // event go out only once per content.
        val contentListener = contentListener ?: return
        log("Click")
        AdEventDispatcher(contentListener.listener).dispatch(0, ClickSignal)
        val flags = contentListener.state
        if ((flags and 8) != 8) {
            contentListener.state = flags or 8
            contentListener.sendAnalytics("Click", this)
        }
    }

    fun onAdFailedToLoad(code: Int) {
        onAdFailedToLoad(null, code, -1)
    }

    open fun onAdFailedToLoad(msg: String?, code: Int, timeRemaining: Int = -1) {
        val task = FailedToLoadTask(this, msg, code, timeRemaining)
        // A timeRemaining of 0 posts with zero delay on backgroundHandler. Any other value,
        // including the default -1, uses postOnBackground.
        if (timeRemaining == 0) AppExecutors.backgroundHandler.postDelayed(0, task)
        else AppExecutors.postOnBackground(task)
    }

    open fun onAdShown() {
        contentListener?.onShown(this)
    }

    open fun onAdShownNotPaid() {
        // Set before the listener is notified, so onShown can already see the unpaid mark.
        isWaitForPayments = true
        contentListener?.onShown(this)
    }

    open fun onAdClosed() {
        contentListener?.let {
            // The close reaches the listener through a task scheduled 200 ms later. Nothing is
            // scheduled without a content listener.
            AppExecutors.schedule(200, ManagerTask(this, 4.toByte(), it, 4))
        }
    }

    fun onAdCompleted() {
        val contentListener = contentListener ?: return
        val flags = contentListener.state
        // Only sets bit 4 in state; no listener is called from here.
        if ((flags and 4) != 4) {
            contentListener.state = flags or 4
        }
    }

    fun onAdFailedToShow(error: Throwable) {
        val listener = contentListener
        if (listener != null) {
            // Delivered on a background task. Without a content listener the failure is dropped
            // after a warning.
            AppExecutors.postOnBackground(ManagerTask(this, 12.toByte(), listener, error, 1))
        } else {
            warning("Show failed skipped because Content Listener is Null")
        }
    }

    fun onAdNotReadyToShow() {
        onAdFailedToShow(Error("Ad not ready"))
    }

    fun onAdRevenuePaid() {
        val content = contentListener ?: return
        // Skipped when bit 2 is already set in state; this method does not set that bit itself.
        // Event 6 is dispatched only to ContentSlot listeners.
        if ((content.state and 2) != 2) {
            val snapshot = AdSnapshot(this)
            content.trackImpression(this, snapshot)
            val listener = content.listener
            if (listener is ContentSlot) {
                AdEventDispatcher(listener).dispatch(6, snapshot)
            }
        }
    }

    fun onAdRevenuePaid(revenue: Double, platform: Int) {
        val content = contentListener ?: return
        if ((content.state and 2) != 2) {
            // Compared with the expected per-impression value cpm / 1000. For example, cpm 5.0
            // gives expected 0.005 and a threshold of 0.001, so a revenue of 0.0035 (short by
            // 0.0015) is logged. Revenue of 0 or less records 0.0 with platform 2, ignoring the
            // given platform.
            val snapshot = if (revenue > 0.0) {
                val expected = cpm / 1000.0
                if (expected - revenue > expected / 5.0) {
                    log("Revenue fell more than 10%")
                }
                AdSnapshot(this, revenue, platform)
            } else {
                AdSnapshot(this, 0.0, 2)
            }
            content.trackImpression(this, snapshot)
            val listener = content.listener
            if (listener is ContentSlot) {
                AdEventDispatcher(listener).dispatch(6, snapshot)
            }
        }
    }

    internal open fun initManager(
        manager: BiddingHost,
        price: Double,
        netInfo: AdRequestData
    ) {
        error = ""
        this.manager = manager
        this.networkInfo = netInfo
        // A price of -0.1 or lower keeps the existing cpm.
        if (price > -0.1) cpm = price
    }

    fun initNetwork(net: String) {
        // Unknown networks get an InvalidAdapter, and initialized ones are reported at once.
        // Otherwise this adapter is passed to initialize as the callback.
        val adapter = NetworkServices.adapters.findAdapter(net)
        if (adapter == null) {
            onMediationInitialized(InvalidAdapter(net, "Not found"))
            return
        }
        if (adapter.isInitialized) {
            onMediationInitialized(adapter)
            return
        }
        log("Wait end of initialization $net")
        adapter.initialize(this)
    }

    override fun onMediationInitialized(wrapper: NetworkAdapter) {
        // The base implementation throws, so a subclass that calls initNetwork must override this.
        throw NotSupportedException()
    }

    fun findActivity(): Activity {
        // The manager's context is used only if it is an Activity; otherwise the activity comes
        // from the context service. If neither gives one, ActivityNotFoundException is thrown.
        val activity = manager?.context as? Activity
            ?: (NetworkServices.contextService as ContextProvider).getActivity()
        return activity ?: throw ActivityNotFoundException()
    }

    fun getContext(): Context {
        val context = manager?.context
        return context ?: (NetworkServices.contextService as ContextProvider).getContext()
    }

    fun setFooterECPM() {
        // A later initManager replaces this only with a price above -0.1.
        cpm = -0.1
        priceAccuracy = 2
    }

    fun log(message: String) {
        log(message, false)
    }

    fun log(message: String, forced: Boolean) {
        if (manager != null) {
            val networks = NetworkServices.adapters
        }
    }

    fun warning(message: String) {
        // Printed only while a manager is set, as "name [key] message". networkInfo must be a
        // NetworkInfo for the cast to succeed.
        manager?.run {
            Log.println(
                Log.WARN,
                "CAS.AI",
                "${this.name} [${(this@MediationAdapter.networkInfo as NetworkInfo).key}] $message"
            )
        }
    }

    fun logAnalytics(eventName: String, content: Bundle) {
        val analytics = NetworkServices.analytics
        // The event is suppressed while bit 8 is set in the analytics options.
        if ((analytics.options and 8) != 8) {
            analytics.sendEvent(content, eventName)
        }
    }

    open fun onNativeAdLoaded(ad: NativeAd) {
        onAdLoaded()
    }

    // IronSource
    open fun onAdRewarded(placement: Placement?, info: AdInfo?) {
        // Reward callbacks map to onAdCompleted, so a reward only sets bit 4 in state.
        onAdCompleted()
    }

    open fun onAdClicked(p0: Placement?, info: AdInfo?) {
        onAdClicked()
    }

    open fun onAdClicked(info: AdInfo?) {
        onAdClicked()
    }

    // UnityAds
    open fun onUnityAdsAdLoaded(placementId: String?) {
        onAdLoaded()
    }

    open fun onUnityAdsShowStart(placementId: String?) {
        onAdShown()
    }

    open fun onUnityAdsShowClick(placementId: String?) {
        onAdClicked()
    }

    // Applovin
    open fun adClicked(p0: AppLovinAd?) {
        onAdClicked()
    }

    open fun userRewardVerified(p0: AppLovinAd?, p1: Map<*, *>?) {
        onAdCompleted()
    }

    open fun onAdShownEvent(p0: AdEvent?) {
        onAdShown()
    }

    open fun onAdClosedEvent(p0: AdEvent?) {
        onAdClosed()
    }

    open fun onAdClickedEvent(p0: AdEvent?) {
        onAdClicked()
    }

    open fun onAdClickEvent(p0: AdErrorEvent?) {
        onAdClicked()
    }

    open fun onAdDisplayedEvent(p0: AdErrorEvent?) {
        onAdShown()
    }

    open fun onAdDismissedEvent(p0: AdErrorEvent?) {
        onAdClosed()
    }

    // Unity banners
    open fun onBannerLoaded(banner: BannerView?) {
        onAdLoaded()
    }

    open fun onBannerShown(banner: BannerView?) {
        // A banner being shown is counted as a paid impression through onAdRevenuePaid, not
        // through onAdShown.
        onAdRevenuePaid()
    }

    open fun onBannerClick(banner: BannerView?) {
        onAdClicked()
    }

    // Mintegral
    open fun onLogImpression(ids: MBridgeIds?) {
        // Impression callbacks here and below go through onAdRevenuePaid, so each content tracks
        // at most one impression while bit 2 is set.
        onAdRevenuePaid()
    }

    open fun onClick(ids: MBridgeIds?) {
        onAdClicked()
    }

    open fun onAdClicked(ids: MBridgeIds?) {
        onAdClicked()
    }

    open fun onVideoAdClicked(ids: MBridgeIds?) {
        onAdClicked()
    }

    open fun onAdClick(ad: Campaign?) {
        onAdClicked()
    }

    // Pangle
    open fun onUserEarnedReward(p0: PAGRewardItem?) {
        onAdCompleted()
    }

    open fun onLoggingImpression(p0: Int) {
        onAdRevenuePaid()
    }

    open fun onAdDismissed() {
        onAdClosed()
    }

    open fun onAdDismissed(p0: InneractiveAdSpot?) {
        // Dismissals map to onAdClosed and reach the listener 200 ms later.
        onAdClosed()
    }

    open fun onAdOpened() {
        onAdShown()
    }

    open fun onAdClicked(p0: InneractiveAdSpot?) {
        onAdClicked()
    }

    open fun onAdShowed() {
        onAdShown()
    }

    open fun onAdRewarded() {
        onAdCompleted()
    }

    open fun onAdRewarded(p0: InneractiveAdSpot?) {
        onAdCompleted()
    }

    open fun onAdImpression() {
        onAdRevenuePaid()
    }

    open fun onInneractiveSuccessfulAdRequest(spot: InneractiveAdSpot?) {
        // A successful request counts as loaded, which posts the load task to the background
        // executor.
        onAdLoaded()
    }
}
