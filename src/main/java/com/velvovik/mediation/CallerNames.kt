package com.velvovik.mediation

import ads.AdSettings2
import android.os.Bundle
import androidx.loader.content.j_2
import app.core.AdapterRegistry
import com.velvovik.internal.impl.ManagerTask
import com.velvovik.internal.services.AnalyticsSettings
import com.velvovik.internal.services.NetworkServices
import com.velvovik.sdk.base.AppExecutors
import java.util.concurrent.FutureTask

// Other names this package's files use for members declared elsewhere.
internal val NetworkServices.networks: AdapterRegistry
    get() = adapters

// Posts the task's call (a destroy) to the main thread after the delay.
fun AppExecutors.runOnMainLate(delay: Long, task: ManagerTask) {
    mainHandler.postDelayed(delay.toInt(), FutureTask(task))
}

val AppExecutors.handler: j_2
    get() = backgroundHandler

fun j_2.b(delay: Int, task: Runnable) = postDelayed(delay, task)

fun AppExecutors.scheduleOnBackground(delay: Int, task: Runnable) = schedule(delay, task)

val AnalyticsSettings.flags: Int
    get() = options

fun AnalyticsSettings.send(params: Bundle, name: String) = sendEvent(params, name)

fun AdSettings2.toStandardSize() = type()
