/*
 * Scheduled task with two modes chosen by the constructor. The no-argument form times out an
 * adapter's load request, and the handler form wraps a runnable that it holds only weakly. In
 * adapter mode, start cancels any earlier run, begins the request and schedules itself for the
 * loading timeout. When it fires, the adapter gets onRequestTimeout unless cancel has cleared it
 * first. Weak references let the adapter or runnable be collected while the task is pending.
 */
package com.velvovik.internal.impl

import android.os.Handler
import com.velvovik.mediation.BaseAdapter
import com.velvovik.sdk.base.AppExecutors
import com.velvovik.sdk.base.ScheduledTask
import holder.WeakHolder
import java.lang.ref.WeakReference
import timing.TimeSource
import utils.AdUtils

internal open class CancellableTimeoutTask private constructor(
    private val mode: Int
) : ScheduledTask, Runnable {

    constructor() : this(1)

    constructor(handler: Handler?, work: Runnable) : this(0) {
        this.handler = handler
        target = WeakHolder(WeakReference(work), 13)
    }

    private var handler: Handler? = null
    private var target: Any? = null

    fun start(unit: BaseAdapter) {
        cancel()
        target = WeakReference(unit)
        unit.beginRequest()
        // Scheduling is skipped if the target was cleared while beginRequest ran.
        if (target != null) {
            // Fires once, when the loading timeout has passed.
            AppExecutors.schedule(AdUtils.loadingTimeout(TimeSource.settings), this)
        }
    }

    /**
     * Also returns true once the adapter has been collected or the task cancelled, so a stale task
     * matches any unit.
     */
    fun matches(unit: BaseAdapter): Boolean {
        val tempUnit = (target as WeakReference<*>?)?.get() as BaseAdapter?
        return tempUnit == null || tempUnit == unit
    }

    override fun cancel() {
        when (mode) {
            0 -> {
                val holder = target as WeakHolder
                ((holder.reference as WeakReference<*>?)?.get() as Runnable?)?.let { work ->
                    handler?.removeCallbacks(work)
                    holder.reference = null
                }
                handler = null
            }
            else -> {
                target = null
                handler?.removeCallbacks(this)
                handler = null
            }
        }
    }

    override fun isActive(): Boolean {
        return when (mode) {
            0 -> {
                val holder = target as WeakHolder
                (holder.reference as WeakReference<*>?)?.get() as Runnable? != null && handler != null
            }
            else -> {
                (target as WeakReference<*>?)?.get() as BaseAdapter? != null
            }
        }
    }

    override fun setHandler(handler: Handler?) {
        this.handler = handler
    }

    /**
     * Both modes drop their references after firing, so a second run does nothing.
     */
    override fun run() {
        when (mode) {
            0 -> {
                val holder = target as WeakHolder
                ((holder.reference as WeakReference<*>?)?.get() as Runnable?)?.run()
                holder.reference = null
                handler = null
            }
            else -> {
                handler = null
                ((target as WeakReference<*>?)?.get() as BaseAdapter?)?.onRequestTimeout()
                target = null
            }
        }
    }
}
