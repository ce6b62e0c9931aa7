package com.velvovik.internal.content

import android.content.Context
import androidx.loader.content.j_2
import app.core.AdapterRegistry
import com.velvovik.internal.impl.AdsSettingsImpl
import com.velvovik.internal.mediation.AdRequest
import com.velvovik.internal.services.ContextProvider
import com.velvovik.internal.services.NetworkServices
import com.velvovik.internal.services.NetworkStateManager
import com.velvovik.mediation.MediationAdapter
import com.velvovik.mediation.NetworkAdapter
import com.velvovik.mediation.bidding.BiddingAd
import com.velvovik.sdk.base.ScheduledTask
import utils.AdUtils

// Other names the SDK's files use for the content types and for members declared elsewhere.
internal typealias BaseContentWrapper = AdContent

internal typealias FullScreenContentWrapper = FullscreenContent

internal val AdRequest.typeName: String
    get() = getType()

internal val AdRequest.context: Context
    get() = getContext() ?: NetworkServices.contextService.getContext()

val ScheduledTask.isActive: Boolean
    get() = isActive()

fun BiddingAd.release() = disposeAd()

fun j_2.post(delay: Int, task: Runnable) = postDelayed(delay, task)

fun AdUtils.releaseContent(agent: MediationAdapter) = releaseUnit(agent)

val AdsSettingsImpl.allowInterstitialFallback: Boolean?
    get() = allowInterstitialForRewarded

fun ContextProvider.currentActivity() = getActivity()

internal val NetworkServices.contextProvider: ContextProvider
    get() = contextService

internal val NetworkServices.network: NetworkStateManager
    get() = networkState

internal val NetworkServices.logger: AdapterRegistry
    get() = adapters

internal fun AdapterRegistry.getAdapter(network: String): NetworkAdapter? = findAdapter(network)
