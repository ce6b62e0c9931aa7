/*
 * Carries one auction outcome to a bidding unit; complete runs the follow-up Runnable on its first
 * call and ignores later calls.
 */
package com.velvovik.mediation.bidding

// The auction result for one bid: win or loss, the clearing price and the loss reason.
class BidNotice(
    private val win: Boolean,
    val price: Double,
    val reason: Int,
    val network: String,
    private val onComplete: Runnable?
) {
    private var completed = false

    fun isWin() = win

    // The unit calls this once it has handled the notice; a win then goes on to load the ad.
    fun complete() {
        if (completed) return
        completed = true
        onComplete?.run()
    }
}
