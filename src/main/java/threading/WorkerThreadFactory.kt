/*
 * Names threads CASWorker-1, CASWorker-2 and so on; the atomic counter keeps names unique when
 * several threads are made at once.
 */
package threading

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

// Names the SDK's worker threads and keeps them from blocking process exit.
class WorkerThreadFactory : ThreadFactory {
    private val count = AtomicInteger()

    override fun newThread(r: Runnable): Thread {
        return Thread(r, "CASWorker-" + count.incrementAndGet()).also { it.isDaemon = true }
    }
}
