/*
 * A Runnable that carries a preload's outcome to the bidding agent when run: meta info present
 * means a bid, absent means a failure.
 */
package com.velvovik.adapters.inmobi

import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus

// Hands a preload's fetch result to the bidding agent: the fetched ad's bid, or the failure.
class FetchResultTask(
    val biddingAgent: InMobiBiddingAgent,
    val info: AdMetaInfo?,
    val status: InMobiAdRequestStatus
) : Runnable {
    override fun run() {
        // A non-null info wins whatever the status; otherwise the status supplies both the message
        // and, through AdapterUtils.toErrorCode, the code.
        if (info != null) biddingAgent.setBid(info.bid, true)
        else biddingAgent.onRequestFailed(status.message, AdapterUtils.toErrorCode(status), -1)
    }
}
