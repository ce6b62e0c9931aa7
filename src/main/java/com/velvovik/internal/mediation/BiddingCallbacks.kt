/*
 * The channel through which an agent reports its load outcome, either ready or failed.
 */
package com.velvovik.internal.mediation

import com.velvovik.mediation.MediationAdapter

// Receives an agent's load result.
interface BiddingCallbacks {
    fun onAgentReady(agent: MediationAdapter)
    fun onAgentFailed(agent: MediationAdapter)
}
