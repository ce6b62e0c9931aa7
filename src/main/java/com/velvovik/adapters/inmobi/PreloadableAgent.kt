/*
 * Implementers start fetching early and report the result to the given bidding agent.
 */
package com.velvovik.adapters.inmobi

import android.content.Context

// An InMobi agent that fetches its ad (and bid) ahead of the load.
interface PreloadableAgent {
    fun preload(context: Context, biddingAgent: InMobiBiddingAgent)
}
