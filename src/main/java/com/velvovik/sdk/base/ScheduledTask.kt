/*
 * The handle SdkHandler returns; setHandler binds a task to the handler that will run it.
 */
package com.velvovik.sdk.base

import android.os.Handler

// A task posted to a handler that can be cancelled before it runs.
interface ScheduledTask {
    fun cancel()
    fun isActive(): Boolean
    fun setHandler(handler: Handler?)
}
