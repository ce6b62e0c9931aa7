package com.velvovik.internal.bidding

import com.velvovik.internal.services.NetworkServices
import com.velvovik.internal.services.NetworkStateManager
import com.velvovik.mediation.MediationAdapter
import com.velvovik.mediation.NetworkAdapter
import com.velvovik.mediation.bidding.BiddingAd
import app.core.AdapterRegistry
import holder.WeakHolder

// Other names this package's files use for members declared elsewhere.
val BiddingAd.adapter: MediationAdapter?
    get() = agent

fun MediationAdapter.isAdCached() = isAdCached

fun MediationAdapter.isShowWithoutNetwork() = isShowWithoutNetwork

fun NetworkAdapter.isInitialized() = isInitialized

val WeakHolder.value: Any?
    get() = reference

internal val NetworkServices.connectivity: NetworkStateManager
    get() = networkState

internal val NetworkServices.mediation: AdapterRegistry
    get() = adapters

internal fun NetworkServices.deferIfNotReady(task: Runnable) = deferUntilReady(task)
