// Stand-in for a task library's cancellable task: remembers that it was cancelled.
package tasks

class CancellableTask {
    @Volatile
    var isCanceled = false
        private set

    fun cancel() {
        isCanceled = true
    }
}
