package com.velvovik.internal.impl

import com.velvovik.internal.content.FullscreenContent
import com.velvovik.internal.mediation.AdRequest
import android.app.Activity

internal typealias g_2 = AdsInitializer
internal typealias InitConfig = ManagerBuilderImpl
typealias e_2 = ManagerBuilderImpl
typealias b_2 = AppOpenAdImpl
typealias f_2 = ManagerTask

internal val com.velvovik.internal.mediation.NetworkInfo.network get() = networkName

internal fun AdRequest.hasLoadedAd(manager: AdsInitializer) = isAdLoaded(manager)

internal fun AdRequest.enable() = reload()

internal fun FullscreenContent.run(attempt: Int, manager: AdsInitializer, activity: Activity) = show(activity)
