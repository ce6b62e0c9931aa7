// Stand-in for WorkManager's Operation: its states (in progress, success, and failure with its throwable).
package androidx.work

interface Operation {
    abstract class State(private val name: String) {
        override fun toString() = name

        class SUCCESS : State("SUCCESS")

        class IN_PROGRESS : State("IN_PROGRESS")

        /**
         * Prints just FAILURE; WorkManager adds the throwable's message.
         */
        class FAILURE(val throwable: Throwable) : State("FAILURE")
    }

    companion object {
        val SUCCESS = State.SUCCESS()
        val IN_PROGRESS = State.IN_PROGRESS()
    }
}
