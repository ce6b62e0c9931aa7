/*
 * Presents interstitial and rewarded ads one at a time and reports the outcome to the listener.
 * show resolves an Activity and refuses while another recent ad is still visible. It then picks
 * the better of the waterfall's and the bidding manager's cached agents; failing that, it falls
 * back to an integration agent, an interstitial in place of a rewarded ad, or a last-page ad, and
 * otherwise reports why nothing was shown. showAgent makes the instance the shared current one.
 * onClosed and onShowFailed act only for that instance: they call reset to drain queued events and
 * releaseAgent to start the next load.
 */
package com.velvovik.internal.content

import android.app.Activity
import android.os.Bundle
import android.util.Log
import com.velvovik.internal.SdkAction
import com.velvovik.internal.integration.IntegrationAgent
import com.velvovik.internal.integration.IntegrationTarget
import com.velvovik.internal.lastpagead.LastPageAd
import com.velvovik.internal.mediation.AdRequest
import com.velvovik.internal.mediation.NetworkInfo
import com.velvovik.internal.services.ContextProvider
import com.velvovik.internal.services.NetworkServices
import com.velvovik.mediation.MediationAdapter
import com.velvovik.sdk.base.AppExecutors
import com.velvovik.sdk.base.ScheduledTask
import core.ListenerQueue
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicLong
import ads.AdEventListener
import ads.AdType
import utils.AdUtils
import timing.TimeSource
import signals.ClickSignal

internal class FullscreenContent(
    controller: AdRequest,
    listener: AdEventListener?
) : AdContent(controller, listener) {

    @JvmField
    var agent: MediationAdapter? = null
    /**
     * Set at each show call. Later calls compare against it to decide whether the visible ad
     * blocks a new one.
     */
    @JvmField
    var showTime = 0L
    @JvmField
    var attempt = 0
    @JvmField
    val pendingEvents = ListenerQueue(14)

    override fun onShowFailed(agent: MediationAdapter, error: Throwable) {
        // Both flags are set so that a late shown callback for this content is ignored and no
        // impression is tracked.
        state = OnShownStatus or OnImpression
        if (this !== current) return
        agent.warning("Show failed: $error")

        agent.setErrorDelay(error.message.toString(), 30, -1)
        reset()
        sendAnalytics("Fail:$error", agent)
        // Only Exceptions ban the agent in the controller; other Throwables skip this step.
        if (error is Exception) controller.onAdBanned(agent, error)
        releaseAgent(agent)

        // The failed agent was released above, so the new instance picks its own candidate.
        // Because null is passed, it also resolves the Activity again.
        val retry = FullscreenContent(controller, listener)
        retry.attempt = attempt
        retry.show(null)
    }

    override fun onClosed(agent: MediationAdapter) {
        if (this !== current) return

        // Pushes the show limiter 10 seconds past the close.
        NetworkServices.showLimiter?.nextAllowed = System.currentTimeMillis() + 10000L

        if (controller.adType == AdType.Interstitial) {
            // Read by interstitialDelay to enforce the interval between interstitials.
            lastShownTime.set(System.currentTimeMillis())
        }
        reset()

        // The completion event is sent for every interstitial, but for a rewarded ad only when the
        // rewarded bit was set. It always precedes the closed event.
        if (state and OnRewarded == OnRewarded
            || controller.adType == AdType.Interstitial
        ) {
            agent.log("Completed")
            AdEventDispatcher(listener).dispatch(1, ClickSignal)
        }
        agent.log("Closed")
        sendAnalytics("Closed", agent)
        AdEventDispatcher(listener).dispatch(2, ClickSignal)

        releaseAgent(agent)
    }

    fun notifyFailed(code: Int, message: String?) {
        val error = AdUtils.createError(code)

        AdEventDispatcher(listener).dispatch(3, error)

        if (message != null) {
            val analytics = NetworkServices.analytics
            val adName = controller.adType.name
            // Skip-reason analytics are sent only when a message is given and option bit 0x10 is
            // set.
            if (analytics.options and 0x10 == 16) {
                val params = Bundle()
                params.putString("ad", adName)
                params.putString("action", "ShowSkipped")
                params.putString("msg", message)
                analytics.sendEvent(params, "CAS_Fail")
            }
        }
    }

    fun show(activity: Activity?) {
        val manager = controller.manager ?: return
        val adContext: Activity

        // A passed Activity is also kept weakly in the controller, for later shows that have none.
        if (activity != null) {
            controller.contextRef.reference = WeakReference(activity)
            adContext = activity
        } else {
            // If the controller has a context that is not an Activity, the context service's
            // context is not tried; the provider's current Activity is used instead.
            adContext = (controller.getContext() ?: NetworkServices.contextService.getContext()) as? Activity
                ?: (NetworkServices.contextService as ContextProvider).getActivity()
                        ?: kotlin.run {
                    val message = controller.getType() + ": " +
                            "Activity to present ads are lost"
                    Log.println(Log.ERROR, "CAS.AI", message)
                    notifyFailed(0, "NoContext")
                    return
                }
        }
        val showTime = System.currentTimeMillis()
        this.showTime = showTime
        val visibleAd = current
        if (visibleAd != null) {
            // Another ad shown within the last 10 seconds blocks this one. An older one is
            // reported as failed to its listener, without analytics, and replaced. Because
            // showTime was just updated, calling show again on the current instance always ends
            // here with code 2002.
            if (visibleAd.showTime + 10000L >= showTime) {
                notifyFailed(2002, "Displayed:" + visibleAd.agent?.network)

                return
            }
            val message = controller.getType() + ": " +
                    "Visible ads skipped after timeout: " + (this.showTime - visibleAd.showTime)
            Log.println(Log.ERROR, "CAS.AI", message)
            visibleAd.notifyFailed(0, null)
        }
        if (NetworkServices.isAppPaused()) {
            notifyFailed(2003, "AppPaused")
            return
        }

        val waterfall = controller.waterfall

        var agentToShow: MediationAdapter? = waterfall.findCachedAgent()
        val bidManger = controller.biddingManager
        val bidCache = bidManger.getBestCachedAd()
        // The bidding ad wins when there is no cached waterfall agent or when the bid's cpm is
        // higher, e.g. 2.0 over a waterfall 1.5. On a tie, the waterfall agent is used.
        if (bidCache != null && (agentToShow == null || agentToShow.cpm < bidCache.cpm)) {
            // The bidding unit that held the winner drops its reference before it is disposed.
            bidManger.units.find { it.agent == bidCache }?.apply {
                agent = null
                disposeAd()
            }
            agentToShow = bidCache
        } else if (agentToShow != null && waterfall.type != AdType.Banner) {
            // Free agent from the waterfall if shown.
            val units = waterfall.units
            val index = units.indexOf(agentToShow)
            if (index < 0) {
                val message = waterfall.name + " [" +
                        (agentToShow.networkInfo as NetworkInfo).key +
                        "] Try Free detached agent from waterfall"
                Log.println(Log.WARN, "CAS.AI", message)
            } else {
                // A new agent is created in the shown agent's slot and that unit is marked
                // finished, so the waterfall no longer holds the agent being shown.
                waterfall.createAgent(
                    index,
                    NetworkServices.adapters.findAdapter((agentToShow.networkInfo as NetworkInfo).networkName)
                )
                waterfall.onUnitFinished(units[index])
            }
        }
        if (agentToShow != null) {
            showAgent(agentToShow, adContext)
            return
        }
        // The fallbacks below are tried in this order, and each one ends the call.
        if (NetworkServices.adsDisabled) {
            // When ads are disabled, an integration agent is shown instead, tagged with whether
            // the network is connected.
            val integration = IntegrationAgent(
                IntegrationTarget(adContext, manager), waterfall,
                NetworkInfo("LastPage", if (!NetworkServices.networkState.isConnected()) "NoNet" else "WithNet")
            )
            showAgent(integration, adContext)
            return
        }
        // A null setting counts as allowed. The interstitial request is shown through a new
        // instance with the same attempt.
        if (controller.adType == AdType.Rewarded && TimeSource.settings.allowInterstitialForRewarded != false) {
            // Show Interstitial instead Rewarded if no ad in cache
            val retry = FullscreenContent(manager.interstitialRequest, listener)
            retry.attempt = attempt
            retry.show(adContext)
            return
        }
        manager.lastPageAd?.let { pageListener ->
            val lastPage = LastPageAd(
                pageListener, waterfall,
                NetworkInfo("LastPage", if (!NetworkServices.networkState.isConnected()) "NoNet" else "WithNet")
            )
            showAgent(lastPage, adContext)
            return
        }

        // No candidate was found. The failure reason is checked in order: missing config, loading
        // still in progress, no connection, and finally no fill.
        reset()
        val needAd = waterfall.units.isNotEmpty() || bidManger.units.isNotEmpty()
        if (!needAd) {
            notifyFailed(6, "NoConfig")
        } else if (waterfall.unitIndex < waterfall.units.size
            || bidManger.task != null || bidManger.pending.isActive()
        ) {
            notifyFailed(1001, "Loading")
        } else if (!NetworkServices.networkState.isConnected()) {
            notifyFailed(2, "NoNet")
        } else {
            notifyFailed(1001, "NoFill")
        }
        // Starts a new load on the controller even though nothing was shown.
        releaseAgent(null)
    }

    fun showAgent(agent: MediationAdapter, activity: Activity) {
        // Becoming current makes this instance the one that onClosed and onShowFailed act on, and
        // the one a later show call compares against.
        current = this
        this.agent = agent

        sendAnalytics("TryShow", agent)

        agent.log("Try show", true)
        agent.statusCode = 0
        agent.contentListener = this
        // The show itself is posted to the main handler, so this method returns before the agent
        // has presented anything.
        AppExecutors.mainHandler.postDelayed(attempt, SdkAction(25, agent, activity))
    }

    fun releaseAgent(agent: MediationAdapter?) {
        agent?.apply {
            AdUtils.releaseUnit(this)
            manager?.onAgentReleased(this)
        }
        // In mediation mode 5 no reload is started. Otherwise the controller's state is cleared
        // unless it equals 4, and a load begins.
        if (TimeSource.settings.mediationMode != 5) {
            controller.apply {
                if (state.toInt() != 4) {
                    state = 0
                }
                load()
            }
        }
    }

    fun reset() {
        current = null
        agent = null
        timeoutTask?.cancel()
        timeoutTask = null
        // Run and clear the queued events
        var node = pendingEvents.head
        pendingEvents.head = null
        while (node != null) {
            val next = node.next
            try {
                (node.value as Runnable).run()
            } catch (e: Throwable) {
                Log.e("CAS", "From event", e)
            }
            node = next
        }
        // In mediation mode 5, the controller is told that the load failed.
        if (TimeSource.settings.mediationMode == 5) {
            controller.onLoadFailed(3, 1001)
        }
    }

    companion object {
        @JvmField
        val lastShownTime = AtomicLong(0L)

        @JvmField
        var current: FullscreenContent? = null
        @JvmField
        var timeoutTask: ScheduledTask? = null

        // Milliseconds until the interstitial interval since the last close has passed.
        fun interstitialDelay(): Int {
            val interval = TimeSource.settings.interstitialInterval
            if (interval <= 0) return 0
            // With an interval of 30 s and a close 12 s ago, this yields 18000. A past deadline
            // clamps to 0, and very large values clamp to Int.MAX_VALUE.
            val left = lastShownTime.get() + interval * 1000L - System.currentTimeMillis()
            return left.coerceIn(0L, Int.MAX_VALUE.toLong()).toInt()
        }
    }
}
