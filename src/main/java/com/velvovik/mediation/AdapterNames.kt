package com.velvovik.mediation

import com.velvovik.internal.services.LoadSettings

// Names the network adapters use for this package's classes (h6).
typealias g_2 = MediationAdapter
typealias h_2 = BannerAdapter
typealias i_2 = AdRequestData
typealias l_2 = LoadSettings
