/*
 * Builds and drives one ad request for an ad type and optional size. The constructor pairs remote
 * networks with floors, turns networks that accept bidding into bidding units and the rest into
 * price-only waterfall units, and points each unit back at its BiddingManager or Waterfall. load()
 * runs a BiddingTask on the work executor and advances the waterfall. tryComplete() acts only once
 * bidding is idle and the waterfall index has passed its last unit; it then notifies a bid win,
 * reports a loss against the best cached price-only ad, or derives a failure code and schedules a
 * retry. WeakTask callbacks drive delayed reloads and readiness.
 */
package com.velvovik.internal.mediation

import ads.AdSize
import ads.AdType
import android.content.Context
import android.util.Log
import com.velvovik.internal.MediationManagerBase
import com.velvovik.internal.MediationData
import com.velvovik.internal.bidding.BidResolver
import com.velvovik.internal.bidding.BiddingManager
import com.velvovik.internal.bidding.BiddingTask
import com.velvovik.internal.bidding.CrossMediationUnit
import com.velvovik.internal.content.FullscreenContent
import com.velvovik.internal.impl.AdsInitializer
import com.velvovik.internal.services.ContextProvider
import com.velvovik.internal.services.NetworkServices
import com.velvovik.mediation.BaseAdapter
import com.velvovik.mediation.MediationAdapter
import com.velvovik.mediation.bidding.BiddingAd
import com.velvovik.sdk.base.AppExecutors
import com.velvovik.sdk.base.ScheduledTask
import timing.TimeSource
import ads.AdEventListener
import app.callbacks.AdState
import helpers.ActivityHelper
import holder.WeakHolder
import utils.AdUtils
import java.lang.ref.WeakReference
import java.util.ArrayList

/**
 * floors are read by position against remoteData.networks. placement, when non-null, is passed to
 * initBidding and appended to the log tag.
 */
internal open class AdRequest(
    type: AdType,
    remoteData: MediationData,
    floors: FloatArray,
    val placement: AdSize?
) : MediationManagerBase {

    /**
     * load() does nothing while this is null, and migrate copies it across. destroy() clears it,
     * which also stops the listener walks and the retry scheduling in tryComplete.
     */
    var manager: AdsInitializer? = null
    /**
     * Reset to 0 at the start of load and when the waterfall completes. updateMaxCpm only ever
     * raises it.
     */
    var maxCpm = 0.0
    /**
     * Shared by postponed loads, retries and delayed readiness. Each place that assigns it cancels
     * the previous task first, so at most one of these is pending.
     */
    var timer: ScheduledTask? = null
    var retryCount = 0
    /**
     * Starts at 0. setReady stores 1, onLoadFailed stores the value it is given (2 at every call
     * here), and load stores 4 when the manager is not initialized. Several methods return early
     * on 3.
     */
    var state: Byte = 0
    val adType: AdType = type
    /**
     * getContext reads this as a WeakReference. load falls back to the context service when it
     * yields null.
     */
    val contextRef = WeakHolder()
    /**
     * Read by makeModal.
     */
    val activityRef = WeakHolder()
    val biddingManager: BiddingManager
    val waterfall: Waterfall

    override fun getType(): String = adType.name

    init {
        // Tag for constructor error logs. With a placement, the type name and the placement's
        // string form are joined with no separator.
        val tag = if (placement == null) type.name else type.name + placement
        val filteredList = ArrayList<Pair<NetworkInfo, Float>>()
        if (remoteData.networksEnabled) {
            val networks = remoteData.networks
            var i = 0
            // Floors pair with networks by index. Floors past the end of the network list are
            // ignored, and a floor of -0.1 or lower drops its network. Example: floors [1.5, -1,
            // 0.2] with three networks keep the first and third. Nothing is kept when
            // networksEnabled is false.
            for (floor in floors) {
                if (i < networks.size && floor > -0.1f)
                    filteredList.add(Pair(networks[i], floor))
                i++
            }
        }

        // FloorComparator puts the highest floor first. A list of 0 or 1 entries needs no sort.
        if (filteredList.size > 1) {
            filteredList.sortWith(FloorComparator)
        }

        val biddingUnits = ArrayList<BiddingAd>()

        // Split filtered list to expecting bidding ads and sorted price only networks
        val format = adType.toFlag()

        // A list iterator lets a network claimed by bidding have its floor overwritten with -1 in
        // place, and the price-only pass then skips it.
        val iterator = filteredList.listIterator()
        while (iterator.hasNext()) {
            val info = iterator.next().first
            val adapter = NetworkServices.adapters.findAdapter(info.networkName) ?: continue
            // Adapters without bidding support keep their floor for the price-only pass. Adapters
            // in state 52 are skipped here and again in that pass.
            if (adapter.state == 52 || adapter.supportBidding() == 0) continue

            try {
                // A non-empty "mediation" setting, other than the single value compared here,
                // routes the network through a CrossMediationUnit. Any other setting falls through
                // to normal bidding.
                val classString = info.networkSettings.optString("mediation").lowercase()
                if (classString.isNotEmpty() && classString != "cas") {
                    val connectUnit = CrossMediationUnit(format, info, classString)
                    val targetNetwork = connectUnit.networkName
                    // Cross-mediation applies only when the unit resolves to a different network
                    // name. Failures to migrate or connect are logged as warnings and do not stop
                    // the unit from being added.
                    if (targetNetwork != info.networkName) {
                        try {
                            connectUnit.mediationName().uppercase().let { adapter.log("Migrate to '$it' mediation") }
                            adapter.migrateToMediation(targetNetwork, format, info)
                        } catch (e: Throwable) {
                            adapter.warning("Migrate to mediation: $e")
                        }

                        try {
                            NetworkServices.adapters.findAdapter(targetNetwork)?.connectToOwnMediation(connectUnit)
                        } catch (e: Throwable) {
                            adapter.warning("Connect to mediation: $e")
                        }

                        biddingUnits += connectUnit
                        // The -1 floor keeps this network out of the waterfall. The cross unit is
                        // removed again by the retainAll below, so it never reaches
                        // BiddingManager.
                        iterator.set(Pair(info, -1f))
                        continue
                    }
                }

                NetworkServices.adapters.prepareNetwork(info)

                // A non-null bidding ad claims the network for bidding. A null result leaves its
                // floor, so it can still become a price-only unit.
                adapter.initBidding(format, info, placement)?.let {
                    biddingUnits += it
                    iterator.set(Pair(info, -1f))
                }

                // Format flag 1 also requests a second bidding unit with bit 8 added and no
                // placement. Either success marks the network as bidding.
                if (format == 1) {
                    adapter.initBidding(format or 8, info, null)
                        ?.let {
                            biddingUnits += it
                            iterator.set(Pair(info, -1f))
                        }
                }

            } catch (e: Throwable) {
                // A failure for one network is logged with the tag and network name, and the loop
                // moves on. A -1 floor set before the failure stays set.
                Log.println(Log.ERROR, "CAS.AI", "$tag [${info.networkName}] $e")
            }
        }

        // Filter price only networks
        var hasTargetNetwork = false
        var maxLevel = 0
        val adUnits = ArrayList<BaseAdapter>()
        loop@ for (pair in filteredList) {
            // Any negative floor, including the -1 set by the bidding pass, leaves the network out
            // of the waterfall. This also covers floors between -0.1 and 0.
            if (pair.second < 0f) continue
            val info = pair.first

            val adapter = NetworkServices.adapters.findAdapter(info.networkName) ?: continue
            if (adapter.state == 52) continue

            // If the adapter disallows waterfall alongside bidding, a network already among the
            // bidding units (cross units are still present here) is left out.
            if (!adapter.isWaterfallAllowedWithBidding()) {
                // Check if not using in bidding
                val networkName = info.networkName
                for (networkUnit in biddingUnits) {
                    if (networkUnit.network == networkName) continue@loop
                }
            }

            if (adapter.state == 1) adapter.validateBeforeInit()

            // maxLevel is the highest level among included units. It may become the waterfall's
            // units argument below.
            if (info.level > maxLevel) maxLevel = info.level

            if (!hasTargetNetwork && info.networkName == "PSVTarget") {
                hasTargetNetwork = true
            }

            adUnits += PriceOnlyUnit(info, pair.second.toDouble())
        }

        // With a PSVTarget network present and a non-zero endlessMode, a zero-price unit with
        // level 12 is appended last.
        if (hasTargetNetwork && remoteData.endlessMode != 0) {
            adUnits += PriceOnlyUnit(NetworkInfo("PSVTarget", "Endless", 12), 0.0)
        }

        // Waterfall gets maxLevel only when there are at least six units and the type is not
        // Rewarded; otherwise it gets 0. Example: seven interstitial units with levels up to 3
        // pass 3. The endless unit counts toward the six, but its level is not in maxLevel.
        val units = if (adUnits.size >= 6 && adType != AdType.Rewarded) {
            maxLevel
        } else {
            0
        }

        biddingUnits.retainAll { it !is CrossMediationUnit } // Filter cross units

        // Both managers take this request as owner. Units are then pointed back at their manager,
        // and onAdBanned and destroy later clear that link by setting unit.manager to null.
        biddingManager = BiddingManager(
            adType, biddingUnits.toTypedArray(), this
        )

        waterfall = Waterfall(
            adType, adUnits.toTypedArray(), units, this
        )

        biddingUnits.forEach { unit ->
            unit.manager = biddingManager
        }

        waterfall.units.forEach { unit ->
            unit.manager = waterfall
        }
    }

    // Creates a copy with new remote data and destroys this request
    open fun migrate(setup: MediationData, floors: FloatArray): AdRequest {
        // The copy is rebuilt from the new setup and floors and keeps only manager and placement.
        // It loads at once if this request was left in state 4 by an uninitialized manager, or if
        // mediationMode is not 5. This request is then destroyed, so callers must switch to the
        // returned copy.
        val copy = AdRequest(adType, setup, floors, placement)
        copy.manager = manager
        if (state.toInt() == 4 || TimeSource.settings.mediationMode != 5) {
            copy.load()
        }
        destroy()
        return copy
    }

    /**
     * Ignored in state 3 or 2, so a later failure cannot overwrite them. Otherwise it stores
     * newState and, for non-banner types, walks the manager's rewardedQueue. next is read before
     * each node is handled, and a cast failure is logged without ending the walk.
     */
    open fun onLoadFailed(newState: Byte, errorCode: Int) {
        if (state.toInt() == 3) {
            return
        }

        if (state.toInt() == 2) {
            return
        }

        state = newState
        if (adType == AdType.Banner) {
            return
        }

        val listeners = manager?.rewardedQueue ?: return
        var node = listeners.head
        while (node != null) {
            val next = node.next
            try {
                node.value as AdEventListener
            } catch (e: Throwable) {
                Log.e("CAS", "From event", e)
            }
            node = next
        }
    }

    fun updateMaxCpm(cpm: Double) {
        if (maxCpm < cpm) {
            maxCpm = cpm
        }
    }

    // Logs why a unit was passed over.
    fun onUnitDismissed(unit: BaseAdapter) {
        // Only units with a non-empty error are logged, labelled with their network key.
        if (unit.error.isNotEmpty()) {
            Log.println(Log.DEBUG, "CAS.AI", "${getType()} [${(unit.networkInfo as NetworkInfo).key}] ${unit.error}")
        }
    }

    /**
     * A ban on LastPage only clears the manager's last-page ad. For other networks, every
     * waterfall and bidding unit of that network is detached and released, then marked with
     * statusCode 71 and the exception message, or its string form when the message is null.
     */
    fun onAdBanned(unit: BaseAdapter, e: Throwable) {
        val name = (unit.networkInfo as NetworkInfo).networkName
        Log.e("CAS.AI", getType() + " The Ad from " + name + " was banned with: " + e.javaClass.name, e)

        if (name == "LastPage") {
            manager?.lastPageAd = null
            return
        }

        val reason = e.message ?: e.toString()

        // Deactivate adapter in waterfall
        val network = waterfall
        for (index in network.units.indices) {
            val unit = network.units[index]
            if ((unit.networkInfo as NetworkInfo).networkName != name) continue
            unit.manager = null
            AdUtils.releaseUnit(unit)
            // Waterfall slots are replaced by a PriceOnlyUnit with the same info and cpm, so the
            // array length and positions stay unchanged. Bidding units below are marked in place
            // instead.
            network.units[index] = PriceOnlyUnit(unit.networkInfo, unit.cpm).also {
                it.statusCode = 71
                it.error = reason
            }
        }

        // Deactivate adapter in bidding
        biddingManager.units.forEach { unit ->
            if ((unit.networkInfo as NetworkInfo).networkName != name) return@forEach
            unit.manager = null
            AdUtils.releaseUnit(unit)
            unit.statusCode = 71
            unit.error = reason
        }
    }

    /**
     * Returns false when key is below delay, and load continues. Otherwise, outside mediationMode
     * 5, it replaces the timer with a reload key - delay later; in mode 5 it fails with state 2
     * and code 2001. Example: a banner key of 90000 against 60000 reloads after 30000.
     */
    fun postponeLoad(key: Int, delay: Int): Boolean {
        if (key < delay) {
            return false
        }
        if (TimeSource.settings.mediationMode != 5) {
            timer?.cancel()
            timer = AppExecutors.schedule(key - delay, WeakTask(WeakReference(this), 0))
        } else {
            onLoadFailed(2, 2001)
        }
        return true
    }

    fun isAdLoaded(manager: AdsInitializer): Boolean {
        // In mediationMode 5, a request in state 3 reports nothing loaded. Otherwise the manager's
        // last-page ad, a cached waterfall agent or a cached bidding ad each counts as loaded.
        if (state.toInt() == 3 && TimeSource.settings.mediationMode == 5) {
            return false
        }
        return manager.lastPageAd != null
                || waterfall.findCachedAgent() != null
                || biddingManager.getBestCachedAd() != null
    }

    /**
     * Passes the activity in activityRef to ActivityHelper.handle, or null once that reference is
     * cleared.
     */
    fun makeModal(unit: BaseAdapter) {
        val ref = activityRef.reference as WeakReference<*>?
        ActivityHelper.handle(ref?.get())
    }

    /**
     * Does nothing when already in state 1. For non-banner types it walks the manager's
     * rewardedQueue; Rewarded sets AdState.adShowing for each node, and cast failures are logged
     * while the walk continues.
     */
    open fun setReady() {
        if (state.toInt() == 1) {
            return
        }
        state = 1

        if (adType == AdType.Banner) {
            return
        }

        val listeners = manager?.rewardedQueue ?: return
        var node = listeners.head
        while (node != null) {
            val next = node.next
            try {
                node.value as AdEventListener
                if (adType == AdType.Rewarded) {
                    AdState.adShowing = true
                }
            } catch (e: Throwable) {
                Log.e("CAS", "From event", e)
            }
            node = next
        }
    }

    /**
     * Cancels the timer and drops the manager. It cancels pending bidding, detaches any
     * BiddingTask by clearing its manager reference and disposes each bidding ad, then cancels the
     * waterfall queue and releases MediationAdapter units.
     */
    fun destroy() {
        timer?.cancel()
        timer = null

        manager = null

        val bidding = biddingManager
        bidding.pending.cancel()
        bidding.task?.also { task ->
            task.managerRef.reference = null
            bidding.task = null
        }

        bidding.units.forEach { it.disposeAd() }

        val network = waterfall
        network.requestQueue.cancel()

        network.units.forEach { unit ->
            if (unit is MediationAdapter) {
                unit.manager = null
                AdUtils.releaseUnit(unit)
            }
        }

        // Setting unitIndex to the unit count marks the waterfall as exhausted, which is the same
        // test tryComplete uses.
        network.unitIndex = network.units.size
    }

    fun getContext(): Context? {
        val ref = contextRef.reference as WeakReference<*>?
        return ref?.get() as Context?
    }

    /**
     * Resets the retry count and timer, then does nothing more in state 3. Banners use
     * bannerDelay, interstitials use interstitialDelay and other types use 0. Delays under 100
     * call setReady at once, so 250 schedules it and 50 does not.
     */
    fun scheduleReady() {
        retryCount = 0
        timer?.cancel()
        timer = null

        if (state.toInt() == 3) {
            return
        }

        val delay = when (adType.ordinal) {
            AdType.Banner.ordinal -> NetworkServices.bannerDelay()
            AdType.Interstitial.ordinal -> FullscreenContent.interstitialDelay()
            else -> 0
        }

        if (delay < 100) {
            setReady()
            return
        }

        timer = AppExecutors.schedule(delay, WeakTask(WeakReference(this), 1))
    }

    open fun load() {
        timer?.cancel()
        timer = null

        // Without a manager nothing loads. An uninitialized manager leaves state 4, which migrate
        // checks before loading its copy.
        val manager = manager ?: return

        if (!manager.initialized) {
            state = 4
            return
        }

        // Every bit of the type's flag must be set in enabledTypes, otherwise the request fails
        // with 1002.
        if (adType.toFlag() != (adType.toFlag() and manager.enabledTypes)) {
            Log.println(Log.WARN, "CAS.AI", getType() + ": Request was rejected due to a disabled manager")
            onLoadFailed(2, 1002)
            return
        }

        // Banners compare bannerDelay with 60000 and interstitials compare interstitialDelay with
        // 180000. When postponeLoad schedules a reload or fails the request, nothing loads now.
        if ((adType == AdType.Banner && postponeLoad(NetworkServices.bannerDelay(), 60000))
            || (adType == AdType.Interstitial && postponeLoad(
                FullscreenContent.interstitialDelay(), 180000
            ))
        ) {
            return
        }

        maxCpm = 0.0
        val bidding = biddingManager
        // Bidding that is running or pending is not restarted; only its best cached bid seeds
        // maxCpm. With no task and some units, a new BiddingTask uses this request's context or
        // the service context. With no bidding units, only the waterfall runs.
        if (bidding.task != null || bidding.pending.isActive()) {
            bidding.getBestCachedUnit()?.also {
                updateMaxCpm(it.cpm)
            }
        } else if (bidding.units.isNotEmpty()) {
            val context = getContext() ?: (NetworkServices.contextService as ContextProvider).getContext()
            bidding.task = BiddingTask(bidding, context)
        } else {
            waterfall.loadNext(this)
            return
        }

        // Runs bidding.task, when set, on the work executor and then advances the waterfall.
        bidding.task?.also { AppExecutors.workExecutor.execute(it) }
        waterfall.loadNext(this)
    }

    /**
     * Does nothing in mediationMode 5. WeakTask kind 0 calls this for postponed loads and retries.
     */
    open fun reload() {
        if (TimeSource.settings.mediationMode != 5) {
            load()
        }
    }

    /**
     * Returns early until bidding has neither a task nor pending work and the waterfall's
     * unitIndex has reached its unit count. Only then is the outcome decided.
     */
    fun tryComplete() {
        val bidding = biddingManager
        // Bidding is still in progress
        if (bidding.task != null || bidding.pending.isActive()) return

        val waterfall = waterfall
        val unitIndex = waterfall.unitIndex
        val priceOnlyUnits = waterfall.units
        if (unitIndex < priceOnlyUnits.size) return

        // Waterfall has completed
        maxCpm = 0.0
        val topBiddingUnit = bidding.getBestCachedUnit()
        // The first cached MediationAdapter in waterfall order is the price-only candidate.
        val priceOnlyUnitCached = priceOnlyUnits.firstOrNull {
            it is MediationAdapter && it.isAdCached
        } as MediationAdapter?

        val biddingUnits = bidding.units
        // Check can replace an exists ad by new
        if (topBiddingUnit != null && (priceOnlyUnitCached == null || priceOnlyUnitCached.cpm < topBiddingUnit.cpm)) {
            // Bidding wins when its best cached bid exists and either no price-only ad is cached
            // or that ad's cpm is lower.
            val topPrice = topBiddingUnit.cpm
            val winner = topBiddingUnit as BiddingAd
            // A winner that already has an expiry job goes back through loadWinner. Otherwise it
            // expires 1800000 later, and WeakTask kind 2 then marks it and reloads.
            if (winner.expireJob != null) {
                bidding.loadWinner(winner)
            } else {
                winner.expiresAt = System.currentTimeMillis() + 1800000
                winner.expireJob = AppExecutors.schedule(1800000, WeakTask(WeakReference(winner), 2))

                // Get price of next best ad
                var minusInAppCPM: Double
                var network: String
                if (priceOnlyUnitCached != null) {
                    network = priceOnlyUnitCached.network
                    val cachedCpm = priceOnlyUnitCached.cpm
                    // The second price starts at the cached price-only cpm plus a tenth of the
                    // gap: cached 1.0 and top 2.0 give 1.1. A bid strictly between that and the
                    // top replaces it, so a 1.5 bid gives 1.5 and that bid's network.
                    minusInAppCPM = cachedCpm + (topPrice - cachedCpm) * 0.1
                } else {
                    network = ""
                    minusInAppCPM = 0.0
                }
                for (otherUnit in biddingUnits) {
                    if (otherUnit != topBiddingUnit
                        && minusInAppCPM < otherUnit.cpm
                        && otherUnit.cpm < topPrice
                    ) {
                        minusInAppCPM = otherUnit.cpm
                        network = otherUnit.network
                    }
                }
                // With no second price found, 80% of the winning price is used: 2.0 gives 1.6.
                val minPrice = if (minusInAppCPM < 0.0001) topPrice * 0.8 else minusInAppCPM

                val resolver = BidResolver(
                    bidding, winner, 0, minPrice, network
                )
                // This path returns without scheduleReady.
                resolver.notifyWin(winner)
            }
            return
        }

        // A cached price-only ad with no better bid: all bidding units go to notifyLoss with code
        // 103 and this ad's cpm and network, then readiness is scheduled.
        if (priceOnlyUnitCached != null) {
            // Ads was success load and completed. Send final price of best ad
            BidResolver(
                bidding, null, 103, priceOnlyUnitCached.cpm, priceOnlyUnitCached.network
            ).notifyLoss(biddingUnits)
            scheduleReady()
            return
        }

        // Get fail reason to push event to publisher
        var statusCode = 30
        // The failure status is the highest statusCode above 30 and below 40 across all units,
        // defaulting to 30. Codes 31, 35 and 71 give 35.
        priceOnlyUnits.forEach { adapter ->
            if (statusCode < adapter.statusCode && adapter.statusCode < 40) {
                statusCode = adapter.statusCode
            }
        }
        biddingUnits.forEach { adapter ->
            if (statusCode < adapter.statusCode && adapter.statusCode < 40) {
                statusCode = adapter.statusCode
            }
        }

        // Converts the chosen status into the error code passed to onLoadFailed.
        val errorCode = AdUtils.toErrorCode(statusCode)

        // A destroyed request has no manager, so it neither reports nor retries.
        manager?.let { adsInitializer ->
            // Try recover error and load again after delay
            if (adsInitializer.lastPageAd != null) {
                // A last-page ad still lets the request become ready despite the failure.
                scheduleReady()
            } else {
                // Reported only from state 0, so a request that is already ready or failed is not
                // reported again.
                if (state.toInt() == 0) {
                    onLoadFailed(2, errorCode)
                }
            }

            val delay = TimeSource.settings
            // Retries outside mediationMode 5 when any units exist. The delay grows linearly as
            // the base delay / 10 times the attempt, so a 10000 base gives 1000, 2000, 3000. The
            // count returns to 1 after passing 200, and scheduleReady resets it.
            if (delay.mediationMode != 5
                && (priceOnlyUnits.isNotEmpty() || biddingUnits.isNotEmpty())
            ) {
                if (retryCount > 200) {
                    retryCount = 0
                }
                retryCount++
                val delayMls = AdUtils.getRetryDelay(delay) / 10 * retryCount

                timer?.cancel()
                timer = AppExecutors.schedule(delayMls, WeakTask(WeakReference(this), 0))
            }
        }
    }
}
