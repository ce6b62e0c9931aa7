/*
 * Base class for a displayed ad. It keeps a bitmask of shown, impression and rewarded flags, turns
 * an adapter's shown callback into a single impression record and listener event, and sends ad
 * analytics events that are gated by option bits. onShown builds an AdSnapshot and calls
 * trackImpression only when no impression has been recorded yet and the adapter is not waiting for
 * payments. Subclasses supply the closing and show-failure handling.
 */
package com.velvovik.internal.content

import android.os.Bundle
import com.velvovik.internal.SdkErrors
import com.velvovik.internal.mediation.AdRequest
import com.velvovik.internal.mediation.NetworkInfo
import com.velvovik.internal.services.NetworkServices
import com.velvovik.mediation.BannerAdapter
import com.velvovik.mediation.MediationAdapter
import ads.AdEventListener
import kotlin.math.roundToLong

internal abstract class AdContent(
    @JvmField val controller: AdRequest,
    @JvmField val listener: AdEventListener?
) {
    companion object {
        internal const val OnShownStatus = 1
        internal const val OnImpression = 2
        internal const val OnRewarded = 4
    }

    /**
     * Bitmask of OnShownStatus, OnImpression and OnRewarded. This class only ever adds bits, so
     * each step it guards fires at most once per instance.
     */
    @JvmField
    var state = 0

    fun trackImpression(agent: MediationAdapter, callback: AdSnapshot) {
        state = state or OnImpression

        // cpmValue is the per-impression price, the network cpm divided by 1000. With no rate
        // applied, a cpm of 2.5 logs 0.0025.
        val cpm = NetworkServices.formatForPrice.format(callback.cpmValue)
        agent.log("Impression: $cpm")
        NetworkServices.logImpression(callback, controller.adType.name)

        // Per-type counter, indexed by the ad type's ordinal.
        NetworkServices.statsByType[controller.adType.ordinal]++
    }

    abstract fun onShowFailed(agent: MediationAdapter, error: Throwable)

    fun sendAnalytics(action: String, agent: MediationAdapter) {
        if (NetworkServices.adsDisabled) return
        val networkType = agent.network
        if (networkType.isEmpty()) return

        val manager = controller.manager ?: return
        val waterfallName = manager.data.waterfallName

        val analytics = NetworkServices.analytics
        val analyticsOptions = analytics.options

        // Each adapter kind maps to one bit of the analytics options, and the event is dropped
        // unless that bit is set. For example, options 3 allow regular and banner adapters but not
        // LastPage.
        val option = when {
            networkType == "LastPage" -> 4
            agent is BannerAdapter -> 2
            else -> 1
        }
        if (analyticsOptions and option != option) return

        val params = Bundle()
        params.putString("ad", agent.adType.name)
        params.putString("action", action)
        params.putString("adapter", (agent.networkInfo as NetworkInfo).key)
        if (action == "TryShow") {
            try {
                // The price is sent as the cpm times 1000, rounded: a cpm of 1.2345 gives 1235.
                // Accuracy 2 always sends 0. A failure here is logged, and the event is still
                // sent.
                if (agent.priceAccuracy != 2) {
                    params.putLong("price", (agent.cpm * 1000.0).roundToLong())
                } else {
                    params.putLong("price", 0)
                }
            } catch (t: Throwable) {
                SdkErrors.log(t, "Analytics cpm failed: ", t)
            }
        }
        if (!waterfallName.isNullOrEmpty()) {
            params.putString("waterfall", waterfallName)
        }
        analytics.sendEvent(params, "PSV_AdEvent")
    }

    abstract fun onClosed(agent: MediationAdapter)

    fun onShown(agent: MediationAdapter) {
        // Shown callbacks after the first are ignored once the shown bit is set.
        if (state and OnShownStatus == OnShownStatus) return

        state = state or OnShownStatus

        val snapshot = AdSnapshot(agent)
        val creative = snapshot.creativeIdentifier
        if (creative != null) {
            agent.log("Shown creative: $creative")
        } else {
            agent.log("Shown")
        }

        val events = AdEventDispatcher(listener)
        // If the impression was already tracked or the adapter is waiting for payments, only event
        // 5 is sent. Otherwise the impression is recorded first and event 7 follows, so this path
        // runs trackImpression at most once.
        if (agent.isWaitForPayments || state and OnImpression == OnImpression) {
            events.dispatch(5, snapshot)
        } else {
            trackImpression(agent, snapshot)
            events.dispatch(7, snapshot)
        }
    }
}
