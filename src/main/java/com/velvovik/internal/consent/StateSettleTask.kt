/*
 * Coalesces settle calls: while a post is pending, later calls only update targetState, so the
 * posted task reads the latest value.
 */
package com.velvovik.internal.consent

import com.velvovik.adapters.mytarget.AdTaskRunnable
import com.velvovik.sdk.base.AppExecutors

// Settles a side sheet (behavior) to targetState: posts AdTaskRunnable type 15 once at a time.
class StateSettleTask(val behavior: Any) {
    var posted = false
    var targetState = 0

    fun settle(state: Int) {
        targetState = state
        if (posted) return
        posted = true
        AppExecutors.mainHandler.post(AdTaskRunnable(this, 15))
    }
}
