/*
 * Runs an ad waterfall: a background pass walks units in array order from unitIndex, creating
 * agents through initialized network adapters and starting at most one load, then stopping until a
 * callback arrives. onAgentReady, onAgentFailed and onAgentReleased decide whether the pass ends,
 * resumes or restarts. A unitIndex equal to units.size means no pass is running; loadNext resets
 * it to 0 and posts run() to the background executor. The processing map allows only one
 * requesting agent per network name. The remaining retries gate each restart, and the controller
 * receives every cpm seen through updateMaxCpm.
 */
package com.velvovik.internal.mediation

import android.content.ActivityNotFoundException
import android.content.Context
import android.util.Log
import com.velvovik.internal.impl.CancellableTimeoutTask
import com.velvovik.internal.services.NetworkServices
import com.velvovik.mediation.BaseAdapter
import com.velvovik.mediation.MediationAdapter
import com.velvovik.mediation.MediationCallback
import com.velvovik.mediation.NetworkAdapter
import com.velvovik.sdk.base.AppExecutors
import ads.AdSize
import ads.AdType
import errors.NotSupportedException

internal class Waterfall(
    override val type: AdType,
    val units: Array<BaseAdapter>,
    private var retries: Int,
    private val controller: AdRequest
) : Runnable, MediationCallback, BiddingHost, BiddingCallbacks {

    override val name: String
        get() = "${controller.getType()} Waterfall"

    /**
     * Falls back to the context from NetworkServices when the controller has none.
     */
    override val context: Context
        get() = controller.getContext() ?: NetworkServices.contextService.getContext()

    override val adSize: AdSize?
        get() = controller.placement

    /**
     * Maps a network name to the agent currently loading for it; requestAgent refuses a second
     * agent of the same network.
     */
    private val processing = HashMap<String, MediationAdapter>()

    /**
     * Starts at units.size, so nothing runs until loadNext resets it to 0.
     */
    var unitIndex = units.size
    val requestQueue = CancellableTimeoutTask()

    /**
     * The entry is removed only if this exact agent is the one registered under its network, so a
     * stale failure cannot free another agent's slot.
     */
    override fun onAgentFailed(failedContainer: MediationAdapter) {
        if (processing.isNotEmpty()) {
            val networkName = (failedContainer.networkInfo as NetworkInfo).networkName
            if (processing[networkName] == failedContainer) {
                processing.remove(networkName)
            }
        }
        if (requestQueue.matches(failedContainer)) {
            requestQueue.cancel()
        }
        val measuredPrice = failedContainer.cpm
        controller.updateMaxCpm(measuredPrice)
        // If no pass is running, the failure only asks the controller to schedule readiness.
        if (unitIndex >= units.size) {
            controller.scheduleReady()
            return
        }
        // Mark the waterfall as passed
        unitIndex = units.size

        // With retries left, a new pass starts from unit 0; otherwise the controller is asked to
        // complete.
        if (retries > 0) {
            retries--
            if (units.any { it is MediationAdapter && it.isAdCached }) {
                controller.scheduleReady()
            }
            loadNext(controller)
        } else {
            controller.tryComplete()
        }

        return
    }

    // A loaded agent ends the pass; the request then compares it with the auction.
    override fun onAgentReady(agent: MediationAdapter) {
        val networkName = (agent.networkInfo as NetworkInfo).networkName
        if (processing[networkName] == agent) processing.remove(networkName)
        if (requestQueue.matches(agent)) requestQueue.cancel()
        controller.updateMaxCpm(agent.cpm)
        // Ending the pass here means the next loadNext begins again at unit 0.
        unitIndex = units.size
        controller.tryComplete()
    }

    override fun onAgentReleased(agent: MediationAdapter) {
        if (processing.isNotEmpty()) {
            val networkName = (agent.networkInfo as NetworkInfo).networkName
            if (processing[networkName] == agent) {
                processing.remove(networkName)
            }
        }

        // Only the agent being loaded resumes the loop; run() restarts at the same unitIndex,
        // because requestAgent returned without advancing it.
        if (requestQueue.matches(agent)) {
            requestQueue.cancel()
            run()
        }
    }

    override fun onUnitFinished(unit: BaseAdapter) {
        controller.onUnitDismissed(unit)
    }

    /**
     * run() returned at the unit whose adapter was initializing without advancing, so that unit is
     * tried again now.
     */
    override fun onMediationInitialized(wrapper: NetworkAdapter) {
        run()
    }

    fun createAgent(i: Int, wrapper: NetworkAdapter?) {
        val unitInfo = units[i]
        if (wrapper == null) {
            Log.println(Log.WARN, "CAS.AI", "$name [${(unitInfo.networkInfo as NetworkInfo).key}] Try create agent with lost adapter")
            return
        }
        try {
            // The flags map 1 to banner, 2 to interstitial and 4 to rewarded; any other flag is
            // reported as not supported.
            val agent = when (type.toFlag()) {
                // A null placement throws here and ends in the generic catch with status 51.
                1 -> wrapper.initBanner(unitInfo.networkInfo, controller.placement!!)
                2 -> wrapper.initInterstitial(unitInfo.networkInfo)
                4 -> wrapper.initRewarded(unitInfo.networkInfo)
                else -> throw NotSupportedException()
            }
            agent.initManager(this, unitInfo.cpm, unitInfo.networkInfo)
            // On success the slot holds the new agent, so later passes find it instead of the
            // plain unit.
            units[i] = agent
        } catch (t: NotSupportedException) {
            unitInfo.error = "Format not supported"
            unitInfo.statusCode = 51
        } catch (t: ActivityNotFoundException) {
            unitInfo.error = "Wait of Activity"
            // Status 1 keeps the unit eligible, so run() tries createAgent again on a later pass.
            unitInfo.statusCode = 1
        } catch (t: Throwable) {
            unitInfo.error = t.localizedMessage ?: ""
            val msg = "Create failed: ${unitInfo.error}"
            Log.println(Log.WARN, "CAS.AI", "$name [${(unitInfo.networkInfo as NetworkInfo).key}] $msg")
            unitInfo.statusCode = 51
        }

        (unitInfo.networkInfo as NetworkInfo).settingsObject = null
        // Reports the slot: the new agent on success, or the original unit carrying its error.
        onUnitFinished(units[i])
    }

    fun loadNext(controller: AdRequest) {
        // A finished pass restarts from 0; during a running pass only a cached agent's cpm is
        // passed up before run() continues from the current index.
        if (unitIndex >= units.size) {
            unitIndex = 0
        } else {
            val agent = findCachedAgent()
            if (agent != null) {
                controller.updateMaxCpm(agent.cpm)
            }
        }
        AppExecutors.postOnBackground(this)
    }

    fun findCachedAgent(): MediationAdapter? {
        // A cached agent qualifies while connected, or offline if it can show without network; the
        // first one in array order wins.
        val policy = NetworkServices.networkState.isConnected()
        for (adapter in units) {
            if (adapter is MediationAdapter && adapter.isAdCached) {
                if (policy || adapter.isShowWithoutNetwork) {
                    return adapter
                }
            }
        }
        return null
    }

    /**
     * Returns true when the waterfall must stop at this agent.
     */
    private fun requestAgent(agent: MediationAdapter): Boolean {
        try {
            // An agent whose ad is still on screen is skipped with an error.
            if (agent.contentListener != null) {
                val message = "Agent still visible"
                agent.error = message
                return false
            }
            // The listener is set before the cached check, so it is in place when onRequestSuccess
            // is called.
            agent.loadListener = this
            if (agent.isAdCached) {
                agent.onRequestSuccess()
                return true
            }

            val networkName = (agent.networkInfo as NetworkInfo).networkName

            val otherProcessing = processing[networkName]
            if (otherProcessing != null && otherProcessing != agent) {
                val message = "Another is already processed"
                agent.error = message
                return false
            }
            processing[networkName] = agent
            requestQueue.start(agent)
            return true
        } catch (activity: ActivityNotFoundException) {
            // Both catches report through onRequestFailed; only the third argument differs, 5000
            // here and 360000 below.
            agent.onRequestFailed("Required Activity context", 0, 5000)
            return false
        } catch (error: Throwable) {
            agent.onRequestFailed(error.toString(), 0, 360000)
            return false
        } finally {
            // Runs on every path, including the successful returns, so the controller hears about
            // each attempt.
            controller.onUnitDismissed(agent)
        }
    }

    override fun run() {
        // When NetworkServices defers this runnable, the pass is skipped for now.
        if (NetworkServices.deferUntilReady(this)) return

        val controller = controller
        while (unitIndex < units.size) {
            val unitInfo = units[unitIndex]

            // Skip when exceed retries count
            if ((unitInfo.networkInfo as NetworkInfo).level < retries) {
                unitIndex++
                continue
            }

            val maxPrice = controller.maxCpm
            // With maxCpm 2.0, a unit priced 1.5 ends the whole pass, and later units are not
            // checked.
            if (maxPrice > 0.0 && unitInfo.cpm < maxPrice) {
                // Skip when price lower then some agent
                unitIndex = units.size
                break
            }

            val wrapper = NetworkServices.adapters[(unitInfo.networkInfo as NetworkInfo).networkName]
            // A unit is reported to the controller only if its error was empty before this step,
            // so it is not reported again on later passes.
            val showClog = unitInfo.error.isEmpty()
            if (wrapper != null) {
                if (wrapper.isInitialized) {
                    if (unitInfo.statusCode == 1) {
                        // Create new instance of the ad mediation agent
                        createAgent(unitIndex, wrapper)
                    }
                    val agent = units[unitIndex]
                    if (agent is MediationAdapter) {
                        // Status 2 stops the loop without advancing unitIndex.
                        if (agent.statusCode == 2) {
                            return
                        }
                        // When no request is allowed or requestAgent declines, the loop moves to
                        // the next unit.
                        if (agent.isRequestAllowed()) {
                            if (requestAgent(agent)) return
                        }
                    }
                } else {
                    val wrapperError = wrapper.errorMessage
                    // With no adapter error, initialization starts with this waterfall as
                    // callback, and onMediationInitialized resumes the loop.
                    if (wrapperError == null) {
                        unitInfo.error = "Initializing"
                        wrapper.initialize(this)
                        if (showClog) controller.onUnitDismissed(unitInfo)
                        return
                    }
                    unitInfo.error = wrapperError
                    if (showClog) controller.onUnitDismissed(unitInfo)
                }
            } else {
                unitInfo.error = "Adapter not found"
                // Status 52 marks a network with no registered adapter.
                unitInfo.statusCode = 52
                if (showClog) controller.onUnitDismissed(unitInfo)
            }

            // Try the next ad mediation agent
            unitIndex++
        }

        // Reached when the pass runs past the last unit, which follows the same retry rule as
        // onAgentFailed.
        if (retries > 0) {
            retries--
            if (units.any { it is MediationAdapter && it.isAdCached }) {
                controller.scheduleReady()
            }
            loadNext(controller)
        } else {
            controller.tryComplete()
        }
    }
}
