// Stand-in for the Mintegral SDK's bidding: a bid priced from the request's floor, with win and loss notices.
package com.mbridge.msdk.mbbid.out

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.UUID

class BannerBidRequestParams(val placementId: String, val unitId: String, val floor: String?, val width: Int, val height: Int)

class BidLossCode private constructor(val code: Int) {
    companion object {
        @JvmStatic fun bidTimeOut() = BidLossCode(2)
        @JvmStatic fun bidPriceNotHighest() = BidLossCode(102)
    }
}

class BidResponsed(val price: String?, val bidToken: String) {
    fun sendWinNotice(context: Context?) = send("win")
    fun sendLossNotice(context: Context?, code: BidLossCode) = send("loss:${code.code}")
    private fun send(notice: String) = synchronized(notices) { notices += "$bidToken $notice" }

    companion object {
        /** Notices sent, in order: "<bid token> win" or "<bid token> loss:<code>". */
        val notices = ArrayList<String>()
    }
}

class BidManager(private val params: BannerBidRequestParams) {
    constructor(placementId: String, unitId: String, floor: String?) : this(BannerBidRequestParams(placementId, unitId, floor, 0, 0))

    private var listener: BidListennning? = null

    fun setBidListener(listener: BidListennning?) { this.listener = listener }

    /** Bids 20% over the floor (0.5 without one); an empty unit id or a not started SDK fails. */
    fun bid() {
        Handler(Looper.getMainLooper()).post {
            val l = listener ?: return@post
            if (!com.mbridge.msdk.MBridgeSDK.isInitialized) { l.onFailed("SDK not initialized"); return@post }
            if (params.unitId.isEmpty()) { l.onFailed("unit id is empty"); return@post }
            val floor = params.floor?.toDoubleOrNull() ?: 0.5
            val price = Math.round(floor * 120.0) / 100.0
            l.onSuccessed(BidResponsed(price.toString(), "mb:${params.unitId}:" + UUID.randomUUID()))
        }
    }
}
