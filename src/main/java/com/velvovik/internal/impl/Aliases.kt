package com.velvovik.internal.impl

import com.velvovik.internal.mediation.AdRequest

internal typealias g_2 = AdsInitializer
typealias e_2 = ManagerBuilderImpl
typealias b_2 = AppOpenAdImpl

internal fun AdRequest.hasLoadedAd(manager: AdsInitializer) = isAdLoaded(manager)
