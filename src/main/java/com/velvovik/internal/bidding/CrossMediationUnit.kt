/*
 * Bid unit for another mediation layer that cannot win a bid. It never reports a cached ad, each
 * bid request fails at once with a message naming its placementId, and creating an agent throws.
 */
package com.velvovik.internal.bidding

import com.velvovik.internal.mediation.NetworkInfo
import com.velvovik.mediation.MediationAdapter
import com.velvovik.mediation.bidding.BiddingAd
import errors.NotSupportedException

internal class CrossMediationUnit(
    priority: Int,
    network: NetworkInfo,
    placementId: String,
) : BiddingAd(placementId, priority, network) {

    /**
     * Unlisted ids pass through unchanged, so "xyz" stays "xyz".
     */
    val networkName = when (this.placementId) {
        "admob" -> "AdMob"
        "max" -> "AppLovin"
        "is" -> "IronSource"
        else -> this.placementId
    }

    fun mediationName() = networkName

    override fun isAdCached(): Boolean {
        return false
    }

    override fun requestBid(request: BidLoader) {
        onRequestFailed("Cross mediation: $placementId")
    }

    override fun createAgent(): MediationAdapter {
        throw NotSupportedException()
    }
}
