package com.velvovik.sdk.base

typealias AppExecutors = a_2
typealias b_2 = ScheduledTask
typealias Cancellable = ScheduledTask
