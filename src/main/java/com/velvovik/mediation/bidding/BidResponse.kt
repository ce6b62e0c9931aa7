/*
 * Wraps one bid object and the reply's auction id, reading the price on demand and building notice
 * URLs by macro substitution.
 */
package com.velvovik.mediation.bidding

import org.json.JSONObject

// One bid of an OpenRTB bid response.
class BidResponse(val json: JSONObject, val auctionId: String) {

    val price: Double
        get() = json.optDouble("price", 0.0)

    // The notice URL under key (nurl, lurl, burl) with the auction macros filled in.
    fun getNoticeUrl(key: String, auctionId: String, price: Double, reason: Int): String? {
        val url = json.optString(key)
        // optString reads a missing key as empty, which gives null here.
        if (url.isEmpty()) return null
        // Worked: price 1.5 and reason 102 replace the price and loss macros with 1.5 and 102.
        return url.replace("\${AUCTION_ID}", auctionId)
            .replace("\${AUCTION_PRICE}", price.toString())
            .replace("\${AUCTION_LOSS}", reason.toString())
    }
}
