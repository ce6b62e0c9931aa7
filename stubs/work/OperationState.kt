// Stand-in for WorkManager's operation state.
package work

open class OperationState(private val name: String) {
    override fun toString() = name
}
