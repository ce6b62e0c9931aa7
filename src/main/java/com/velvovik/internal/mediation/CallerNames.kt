package com.velvovik.internal.mediation

import ads.AdType
import android.content.Context
import com.velvovik.internal.bidding.BiddingTask
import com.velvovik.internal.impl.AdsInitializer
import com.velvovik.internal.impl.AdsSettingsImpl
import com.velvovik.internal.services.NetworkServices
import com.velvovik.internal.services.NetworkStateManager
import com.velvovik.mediation.BaseAdapter
import com.velvovik.mediation.MediationAdapter
import com.velvovik.sdk.base.AppExecutors
import com.velvovik.sdk.base.ScheduledTask
import holder.WeakHolder

// Other names this package's files use for members declared elsewhere.
internal typealias PlacementData = AdRequest

internal val AdRequest.typeName: String
    get() = getType()

internal val AdRequest.context: Context
    get() = getContext() ?: NetworkServices.contextService.getContext()

internal val AdsInitializer.enabledFormats: Int
    get() = enabledTypes

fun AdsSettingsImpl.getLoadingMode() = loadingMode

fun BaseAdapter.setError(message: String) {
    error = message
}

val ScheduledTask.isActive: Boolean
    get() = isActive()

fun MediationAdapter.isAdCached() = isAdCached

fun AppExecutors.execute(task: Runnable) = workExecutor.execute(task)

fun AppExecutors.executeOnBackground(task: Runnable) = postOnBackground(task)

internal val NetworkServices.policy: NetworkStateManager
    get() = networkState

fun NetworkStateManager.isAllowed() = isConnected()

internal fun NetworkServices.isPaused(task: Runnable) = deferUntilReady(task)

val AdType.value: Int
    get() = toFlag()

// The task's hold on its manager; clearing it stops the task.
internal val BiddingTask.handler: WeakHolder
    get() = managerRef

var WeakHolder.callback: Any?
    get() = reference
    set(value) {
        reference = value
    }
