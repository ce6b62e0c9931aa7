/*
 * Lets SDK code post delayed work on one looper and get a ScheduledTask back, and serves as an
 * Executor for that looper.
 */
package com.velvovik.sdk.base

import android.os.Handler
import android.os.Looper
import com.velvovik.internal.impl.CancellableTimeoutTask
import com.velvovik.sdk.base.ScheduledTask
import java.util.concurrent.Executor

// The SDK's handler: posts work with a delay and hands back a handle that cancels it.
class SdkHandler(looper: Looper) : Handler(looper), Executor {
    fun postDelayed(delay: Int, action: Runnable): ScheduledTask {
        // A ScheduledTask action is bound here and returned as itself; any other action gets a
        // CancellableTimeoutTask handle, while the action itself is what gets posted.
        val task = if (action is ScheduledTask) {
            action.setHandler(this)
            action
        } else {
            CancellableTimeoutTask(this, action)
        }
        postDelayed(action, delay.toLong())
        return task
    }

    override fun execute(command: Runnable) {
        post(command)
    }
}
