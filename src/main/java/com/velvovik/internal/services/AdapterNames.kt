package com.velvovik.internal.services

// The name the InMobi adapter uses for the privacy settings (h6).
typealias l_2 = LoadSettings
