/*
 * Carries a fixed cpm for a network entry; it starts with status 1 and never allows a request.
 */
package com.velvovik.internal.mediation

import com.velvovik.mediation.AdRequestData
import com.velvovik.mediation.BaseAdapter

internal class PriceOnlyUnit(info: AdRequestData, override val cpm: Double) : BaseAdapter("", info) {

    init {
        statusCode = 1
    }

    override fun isRequestAllowed(): Boolean {
        return false
    }

}
