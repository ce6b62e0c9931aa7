package com.velvovik.internal.services

internal typealias m_2 = NetworkServices
typealias d_2 = ContextProviderImpl
