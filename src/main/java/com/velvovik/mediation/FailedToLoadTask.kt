/*
 * Replays a captured load failure into the agent when run; a null message becomes one that names
 * the code.
 */
package com.velvovik.mediation

// Reports an agent's load failure on the SDK's thread.
class FailedToLoadTask(
    val agent: MediationAdapter,
    val message: String?,
    val code: Int,
    val delay: Int
) : Runnable {
    override fun run() {
        agent.onRequestFailed(message ?: "Load failed with code $code", code, delay)
    }
}
