/*
 * Runs bidding for one ad type. It ranks the units by bid price, loads the winning unit's adapter
 * and reports the outcome to the AdRequest controller. loadWinner registers this object as the
 * adapter's load listener and arms the shared timeout. onAgentReady or onAgentFailed then cancels
 * that timeout, detaches the listener and tells the controller to finish or to load again.
 * BiddingTask sorts its copy of units with this object as the comparator.
 */
package com.velvovik.internal.bidding

import android.content.Context
import com.velvovik.internal.impl.CancellableTimeoutTask
import com.velvovik.internal.mediation.AdRequest
import com.velvovik.internal.mediation.BiddingCallbacks
import com.velvovik.internal.mediation.BiddingHost
import com.velvovik.internal.services.NetworkServices
import com.velvovik.mediation.BaseAdapter
import com.velvovik.mediation.MediationAdapter
import com.velvovik.mediation.bidding.BiddingAd
import com.velvovik.sdk.base.AppExecutors
import ads.AdSize
import ads.AdType
import utils.AdUtils

internal class BiddingManager(

    override val type: AdType,

    val units: Array<BiddingAd>,

    val controller: AdRequest

) : BiddingHost, BiddingCallbacks, Comparator<BiddingAd> {

    /**
     * Holds the running pass. The task clears this field only when it is still the current one,
     * and cancelOthers re-posts it.
     */
    var task: BiddingTask? = null

    val pending = CancellableTimeoutTask()

    override val name: String get() {
        return "${controller.getType()} Bidding"
    }

    override fun onAgentReady(agent: MediationAdapter) {
        pending.cancel()
        agent.loadListener = null

        val unit = units.find { it.agent == agent }
        if (unit != null) {
            // The other units are told they lost before the controller hears that the ad is ready.
            BidResolver(this, unit, 102, unit.cpm, unit.network).notifyLoss(units)
        }

        controller.scheduleReady()
    }

    override fun compare(o1: BiddingAd, o2: BiddingAd): Int {
        // Sorts by descending bidPrice, so with bids of 2.0 and 5.0 the 5.0 unit comes first.
        return o2.bidPrice.compareTo(o1.bidPrice)
    }

    fun loadWinner(winner: BiddingAd) {
        val pending = pending
        try {
            // If creating or loading the agent throws, the catch cancels the timer, bans the
            // winner and asks the controller to load again.
            val agent = winner.agent ?: winner.createAgent()
            agent.loadListener = this
            when {
                agent.statusCode == 2 -> {
                    // Already loading
                }
                agent.isAdCached -> {
                    onAgentReady(agent)
                }
                else -> {
                    winner.loadAgent(agent, this)
                    // The timeout is armed only for a fresh load, because a cached agent reports
                    // ready at once.
                    pending.start(agent)
                }
            }
        } catch (e: Throwable) {
            pending.cancel()
            controller.onAdBanned(winner, e)
            controller.load()
        }
    }

    fun cancelOthers(unit: BiddingAd) {
        onUnitFinished(unit)
        val pendingTask = task
        if (pendingTask != null) {
            AppExecutors.postOnBackground(pendingTask)
            val request = pendingTask.bidLoader
            if (request.matches(unit)) {
                request.cancel()
            }
        }
    }

    override fun onAgentFailed(agent: MediationAdapter) {
        pending.cancel()

        agent.loadListener = null
        val unit = units.find { it.agent == agent }
        if (unit != null) {
            // Status 40 hands the listener back to the unit and takes the timeout path. Every
            // other status is reported as a failure with its mapped error code.
            if (agent.statusCode == 40) {
                agent.loadListener = unit
                unit.onRequestTimeout()
            } else {
                unit.onRequestFailed(
                    agent.error,
                    AdUtils.toErrorCode(agent.statusCode),
                    360000
                )
            }
        }

        controller.load()
    }

    override fun onUnitFinished(unit: BaseAdapter) {
        controller.onUnitDismissed(unit)
    }

    fun getBestCachedUnit(): BaseAdapter? {
        var unit: BiddingAd? = null
        for (bid in units) {
            // With !(a > b), ties go to the later unit, so two cached units at cpm 1.0 return the
            // second.
            if (bid.isAdCached() && (unit === null || !(unit.cpm > bid.cpm))) {
                unit = bid
            }
        }
        return unit
    }

    fun getBestCachedAd(): MediationAdapter? {
        val connected = NetworkServices.networkState.isConnected()
        var ad: MediationAdapter? = null
        for (bid in units) {
            if (bid.isAdCached() && (ad === null || !(ad.cpm > bid.cpm))) {
                val agent = bid.agent
                if (agent !== null && agent.isAdCached) {
                    // Without a connection, only agents that allow showing offline qualify.
                    if (connected || agent.isShowWithoutNetwork) {
                        ad = agent
                    }
                }
            }
        }
        return ad
    }

    override val context: Context? get() {
        return controller.getContext()
    }

    override val adSize: AdSize? get() {
        return controller.placement
    }
}
