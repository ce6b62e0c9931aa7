package com.velvovik.internal

internal typealias AdData = MediationData
