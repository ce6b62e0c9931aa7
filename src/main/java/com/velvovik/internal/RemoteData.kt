package com.velvovik.internal

// The mediation config under the name some SDK files use.
internal typealias RemoteData = MediationData
