/*
 * Runs one bidding pass off the main thread over a copy of the manager's units, sorted by
 * descending bid price. It starts a bid for the first unit whose network adapter is initialized.
 * If an adapter needs initializing, the pass stops and onMediationInitialized re-posts it. The
 * manager is held weakly, so the pass ends silently once the manager is gone. Only a pass that
 * reaches the end clears manager.task and asks the controller to complete.
 */
package com.velvovik.internal.bidding

import android.content.ActivityNotFoundException
import android.content.Context
import com.velvovik.internal.services.NetworkServices
import com.velvovik.mediation.MediationCallback
import com.velvovik.mediation.NetworkAdapter
import com.velvovik.sdk.base.AppExecutors
import holder.WeakHolder
import java.lang.ref.WeakReference

internal class BiddingTask(
    manager: BiddingManager,
    context: Context
) : Runnable, MediationCallback {

    val bidLoader = BidLoader(context, manager.controller.placement)
    val units = manager.units.copyOf().apply {
        // The copy leaves the manager's array order untouched, and sorting is skipped for zero or
        // one unit.
        if (size > 1) sortWith(manager)
    }

    val managerRef = WeakHolder(
        WeakReference<BiddingManager>(manager),
        13
    )

    init {
        units.forEach {
            if (it.statusCode == 41) {
                it.setErrorDelay(it.error, 0, 0)
            }
        }
    }

    override fun onMediationInitialized(wrapper: NetworkAdapter) {
        AppExecutors.postOnBackground(this)
    }

    override fun run() {
        val manager = (managerRef.reference as WeakReference<*>?)?.get() as BiddingManager? ?: return

        if (NetworkServices.deferUntilReady(this)) {
            return
        }

        if (bidLoader.isActive()) {
            return
        }
        val controller = manager.controller
        for (unit in units) {
            // This ends the whole pass, not just this unit, when a unit reports status 2.
            if (unit.statusCode == 2) return

            if (!unit.isRequestAllowed()) {
                continue
            }

            if (unit.isAdCached()) {
                // Cached units raise the controller's maxCpm, and later bid requests in this loop
                // receive the raised value.
                manager.controller.updateMaxCpm(unit.cpm)
                continue
            }

            // The unit is handed back to the manager whatever the outcome
            try {
                val network = NetworkServices.adapters.findAdapter(unit.network)
                when {
                    network == null -> {
                        unit.error = "Adapter not found"
                    }
                    network.isInitialized -> {
                        unit.manager = manager
                        bidLoader.requestBid(unit, controller.maxCpm)
                        return
                    }
                    else -> {
                        val errorMessage = network.errorMessage
                        if (errorMessage == null) {
                            unit.error = "Initialize"
                            unit.statusCode = 1
                            network.initialize(this)
                            return
                        }
                        unit.error = errorMessage
                    }
                }
            } catch (act: ActivityNotFoundException) {
                unit.onRequestFailed(
                    "Required Activity context",
                    0,
                    5000
                )
            } catch (e: Throwable) {
                unit.onRequestFailed(e.toString(), 0, 360000)
            } finally {
                // This runs on every path, including the returns after requestBid and initialize.
                manager.onUnitFinished(unit)
            }

        }

        // A task that is no longer the manager's current one ends without completing the
        // controller.
        if (this == manager.task) {
            manager.task = null
            controller.tryComplete()
        }
    }
}
