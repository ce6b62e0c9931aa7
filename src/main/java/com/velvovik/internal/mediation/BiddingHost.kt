/*
 * Implementers must supply the type, name, context and size, plus the finished-unit callback;
 * onAgentReleased defaults to doing nothing.
 */
package com.velvovik.internal.mediation

import ads.AdSize
import ads.AdType
import android.content.Context
import com.velvovik.mediation.BaseAdapter
import com.velvovik.mediation.MediationAdapter

// What a unit knows of the waterfall or auction that owns it.
interface BiddingHost {
    val type: AdType
    val name: String
    /**
     * Nullable, so a unit must handle a missing context.
     */
    val context: Context?
    val adSize: AdSize?

    fun onUnitFinished(unit: BaseAdapter)

    // The agent was shown and is given back.
    fun onAgentReleased(agent: MediationAdapter) {}
}
