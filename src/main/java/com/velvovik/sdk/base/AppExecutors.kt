/*
 * Owns the SDK's threads: a four-thread pool for blocking I/O, a Handler on the main looper and
 * one on a dedicated HandlerThread that runs SDK state changes in order. All of them are made when
 * the object is first touched, and runOnMainAndWait is the one blocking bridge onto the main
 * thread.
 */
package com.velvovik.sdk.base

import android.os.HandlerThread
import android.os.Looper
import com.velvovik.internal.impl.ManagerTask
import threading.WorkerThreadFactory
import java.util.concurrent.FutureTask
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object AppExecutors {

    val workExecutor: ThreadPoolExecutor

    val mainHandler = SdkHandler(Looper.getMainLooper())

    val backgroundHandler: SdkHandler

    // Runs the task on the main thread and blocks until it finishes; a timeout of 0 waits without limit
    fun runOnMainAndWait(timeoutSeconds: Long, task: ManagerTask) {
        val handler = mainHandler
        // On the main looper already, the task runs inline: posting it and waiting on the future
        // here would block the main thread on itself.
        if (handler.looper == Looper.myLooper()) {
            task.call()
        } else {
            val futureTask = FutureTask(task)
            handler.post(futureTask)
            if (timeoutSeconds == 0L) {
                futureTask.get()
            } else {
                // Throws TimeoutException if the task has not finished within the timeout. A
                // failure inside the task surfaces as ExecutionException.
                futureTask.get(timeoutSeconds, TimeUnit.SECONDS)
            }
        }
    }

    fun postOnMain(action: Runnable) {
        // The returned handle is discarded, so a post made here cannot be cancelled through it.
        mainHandler.postDelayed(0, action)
    }

    fun schedule(delayInMs: Int, action: Runnable): ScheduledTask {
        // Returns the handle SdkHandler builds for the action, which the caller can use to cancel
        // it before it runs.
        return backgroundHandler.postDelayed(delayInMs, action)
    }

    fun postOnBackground(action: Runnable) {
        // Posts on one looper run one at a time, in the order they were posted.
        backgroundHandler.post(action)
    }

    init {
        workExecutor = ThreadPoolExecutor(
            4, 4, 5, TimeUnit.SECONDS, LinkedBlockingQueue(),
            WorkerThreadFactory()
        )
        // Core and max are both 4 with an unbounded queue, so the pool never exceeds 4 threads.
        // Idle threads exit after 5 seconds.
        workExecutor.allowCoreThreadTimeOut(true)

        val handlerThread = HandlerThread("CASHandler")
        // The thread must be started before its looper is read, or no looper is available.
        handlerThread.start()
        backgroundHandler = SdkHandler(handlerThread.looper)
    }
}
