package com.velvovik.sdk.base

typealias AppExecutors = a_2
