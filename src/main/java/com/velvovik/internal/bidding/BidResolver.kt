/*
 * Built once per auction result with the winner, the loss reason, the clearing price and the
 * winning network; every notice it sends carries that same price and network.
 */
package com.velvovik.internal.bidding

import com.velvovik.mediation.bidding.BidNotice
import com.velvovik.mediation.bidding.BiddingAd
import com.velvovik.sdk.base.AppExecutors

/**
 * Sends the auction's notices: the win (at the clearing price) to the winner, which then loads,
 * and the loss with its reason to every other unit holding a bid.
 */
internal class BidResolver(
    val manager: BiddingManager,
    val winner: BiddingAd?,
    val reason: Int,
    val price: Double,
    val network: String
) {
    fun notifyWin(unit: BiddingAd) {
        unit.handleNotice(BidNotice(true, price, 0, network) {
            // The winner is loaded only when its notice's callback runs, and then on a background
            // thread through the manager.
            AppExecutors.postOnBackground { manager.loadWinner(unit) }
        })
    }

    fun notifyLoss(units: Array<BiddingAd>) {
        for (unit in units) {
            if (unit !== winner && unit.isAdCached()) {
                unit.handleNotice(BidNotice(false, price, reason, network, null))
            }
        }
    }
}
