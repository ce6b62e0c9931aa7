/*
 * A network's bidder in one auction. The subclass's requestBid asks for a bid through its own SDK
 * or sendBidRequest, and the answer arrives in setBid, onRequestFailed, onRequestNotReady or
 * onRequestTimeout, which tell the BiddingManager host to cancel the other units. handleNotice
 * sends the win or loss URL and drops a losing bid; for a win, loadAgent binds the agent from
 * createAgent to the host at the bid price. disposeAd tears down agent, expiry task and stored
 * response before the base status reset.
 */
package com.velvovik.mediation.bidding

import android.util.Log
import com.velvovik.internal.RequestTask
import com.velvovik.internal.bidding.BidLoader
import com.velvovik.internal.bidding.BiddingManager
import com.velvovik.internal.mediation.BiddingCallbacks
import com.velvovik.internal.mediation.BiddingHost
import com.velvovik.internal.mediation.NetworkInfo
import com.velvovik.internal.services.NetworkServices
import com.velvovik.mediation.AdRequestData
import com.velvovik.mediation.BaseAdapter
import com.velvovik.mediation.MediationAdapter
import com.velvovik.sdk.base.AppExecutors
import com.velvovik.sdk.base.ScheduledTask
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

// A network's unit in the auction: asks for a bid, takes the notice and creates the agent that
// loads the won ad. Status 3 means a bid is held.
abstract class BiddingAd(placementId: String, format: Int, data: AdRequestData) :
    BaseAdapter(placementId, data), BiddingCallbacks {

    // The format without the native flag 8, which each network reads as its nativeFormat: a
    // banner's native bid (9) is a banner (1) rendered from a native ad.
    val adFormat = format and 8.inv()

    var agent: MediationAdapter? = null
    var bidPrice = 0.0
    var bidResponse: BidResponse? = null

    // The won ad's markup.
    var linkId: String? = null
    val requestId: String = UUID.randomUUID().toString()
    var expiresAt = 0L
    var expireJob: ScheduledTask? = null

    override val cpm: Double
        get() = bidPrice

    /**
     * Reads as an empty string when the bid carries no id, and as null only without a response.
     */
    open val bidId: String?
        get() = bidResponse?.json?.optString("id")

    abstract fun requestBid(request: BidLoader)

    abstract fun createAgent(): MediationAdapter

    open fun isAdCached(): Boolean = statusCode == 3

    fun isDemo(): Boolean = NetworkServices.isTestMode

    open fun handleNotice(notice: BidNotice) {
        // The notice goes out on the work pool and is not awaited.
        bidResponse?.let { response ->
            response.getNoticeUrl(if (notice.isWin()) "nurl" else "lurl", response.auctionId, notice.price, notice.reason)
                ?.let { sendNotice(it, null) }
        }
        // A loss is disposed before complete, so the notice's follow-up finds the unit idle with
        // no bid.
        if (!notice.isWin()) disposeAd()
        notice.complete()
    }

    fun loadAgent(agent: MediationAdapter, host: BiddingHost) {
        // The agent receives this unit's bid price as its cpm before it is stored, so a later
        // disposeAd releases it.
        agent.initManager(host, cpm, networkInfo)
        this.agent = agent
    }

    // A price above zero is a bid; the bidding task goes on to the next unit.
    fun setBid(price: Double, notify: Boolean) {
        bidPrice = price
        // Worked: 0.75 holds the bid at status 3 and clears any hold; 0.0 or a negative price
        // becomes status 33, a no-fill held for 10 s.
        if (price > 0.0) {
            error = ""
            statusCode = 3
            requestTime = 0L
        } else {
            setErrorDelay("No bid", 33, -1)
        }
        // With notify false the host is not told here.
        if (notify) finishRequest()
    }

    fun onRequestNotReady(message: String) {
        // Status 41 with delay 0 leaves the unit open to an immediate new request.
        setErrorDelay(message, 41, 0)
        finishRequest()
    }

    override fun onRequestFailed(message: String, code: Int, mode: Int) {
        super.onRequestFailed(message, code, mode)
        finishRequest()
    }

    override fun onRequestTimeout() {
        super.onRequestTimeout()
        finishRequest()
    }

    /**
     * Only a BiddingManager host is told; with any other host, or none, nothing happens.
     */
    private fun finishRequest() {
        (manager as? BiddingManager)?.cancelOthers(this)
    }

    fun logInfo(message: String) {
        Log.println(Log.DEBUG, "CAS.AI", "${manager?.name} [${(networkInfo as NetworkInfo).key}] $message")
    }

    // Posts the bid request and reads the first bid of the OpenRTB reply; 204 is no bid.
    fun sendBidRequest(url: String, body: String) {
        // The HTTP call runs on the work pool, and every outcome moves to the background handler
        // so unit state changes on one thread.
        AppExecutors.workExecutor.execute {
            try {
                // With bidServer set only the url's path is appended, so a query string is
                // dropped, unlike in sendNotice.
                val (code, reply) = RequestTask.post(bidServer?.let { it + URL(url).path } ?: url, body)
                AppExecutors.postOnBackground {
                    if (reply == null) {
                        // A body-less 204 means no bid; any other body-less reply is a network
                        // failure, status 32.
                        if (code == 204) setBid(0.0, true) else onRequestFailed("Bid server $code", 2, -1)
                    } else {
                        val json = JSONObject(reply)
                        val bid = json.getJSONArray("seatbid").getJSONObject(0).getJSONArray("bid").getJSONObject(0)
                        bidResponse = BidResponse(bid, json.optString("id"))
                        // adm is kept as linkId, and optString makes it empty when absent.
                        linkId = bid.optString("adm")
                        setBid(bid.optDouble("price", 0.0), true)
                    }
                }
            } catch (e: Throwable) {
                AppExecutors.postOnBackground { onRequestFailed(e.toString(), 2, -1) }
            }
        }
    }

    open fun clearBidResponse() {
        bidResponse = null
        linkId = null
    }

    override fun disposeAd() {
        // The agent goes first, the expiry timer is cancelled before the bid data is cleared, and
        // super then resets status 2 or 3 to 0.
        agent?.disposeAd()
        agent = null
        expireJob?.cancel()
        expireJob = null
        clearBidResponse()
        super.disposeAd()
    }

    // Late results of an agent whose load timed out are dropped.
    override fun onAgentReady(agent: MediationAdapter) {}

    override fun onAgentFailed(agent: MediationAdapter) {}

    companion object {
        // Where bid requests and notices go instead of the network's host (scheme://host:port), when set.
        @JvmField
        var bidServer: String? = null

        fun sendNotice(url: String, body: String?) {
            // Fire-and-forget on the work pool: with a body it POSTs, otherwise it is a GET;
            // reading responseCode sends the request and waits for the reply, and failures are
            // only logged.
            AppExecutors.workExecutor.execute {
                try {
                    val target = URL(url)
                    // target.file keeps both path and query, so the filled-in macros survive the
                    // switch to bidServer.
                    val connection = URL(bidServer?.let { it + target.file } ?: url).openConnection() as HttpURLConnection
                    if (body != null) {
                        connection.requestMethod = "POST"
                        connection.doOutput = true
                        connection.outputStream.use { it.write(body.toByteArray()) }
                    }
                    connection.responseCode
                    connection.disconnect()
                } catch (e: Throwable) {
                    Log.println(Log.WARN, "CAS.AI", "Bid notice failed: $e")
                }
            }
        }
    }

    // State 2 marks the bid expired: the bid and its ad are dropped.
    fun setLoadState(state: Int) {
        if (state == 2) disposeAd()
    }
}
