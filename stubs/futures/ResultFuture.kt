// Stand-in for WorkManager's settable future.
package futures

import java.util.concurrent.CompletableFuture

class ResultFuture : CompletableFuture<Any?>() {
    fun set(value: Any?) = complete(value)

    fun setException(error: Throwable) = completeExceptionally(error)
}
