/*
 * A no-op () -> Unit callback, shared through the single companion instance.
 */
package app.callbacks

class EmptyLambda: () -> Unit {
    override fun invoke() {}
    companion object {
        val instance = EmptyLambda()
    }
}
