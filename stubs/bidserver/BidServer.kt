// Stand-in for the ad networks' OpenRTB bid endpoints and their notice URLs, on 127.0.0.1 at a free port.
package bidserver

import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetSocketAddress
import java.util.UUID

// POST (any path): bids on the first impression at 20% over its bidfloor (1.0 without a floor);
// no tagid, or a floor of 50 or more, gets 204 (no bid). GET /notice/<kind>: records the notice.
class BidServer {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val requests = ArrayList<Pair<String, JSONObject>>()
    val notices = ArrayList<String>()

    val url: String
        get() = "http://127.0.0.1:" + server.address.port

    init {
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            if (path.startsWith("/notice/")) {
                synchronized(notices) { notices += exchange.requestURI.toString() }
                exchange.sendResponseHeaders(200, -1)
            } else {
                val request = JSONObject(exchange.requestBody.bufferedReader().readText())
                synchronized(requests) { requests += path to request }
                val reply = answer(request)?.toString()?.toByteArray()
                if (reply == null) exchange.sendResponseHeaders(204, -1)
                else {
                    exchange.responseHeaders.add("Content-Type", "application/json")
                    exchange.sendResponseHeaders(200, reply.size.toLong())
                    exchange.responseBody.use { it.write(reply) }
                }
            }
            exchange.close()
        }
    }

    fun start(): BidServer = apply { server.start() }

    fun stop() = server.stop(0)

    private fun answer(request: JSONObject): JSONObject? {
        val imp = request.optJSONArray("imp")?.optJSONObject(0) ?: return null
        val tagId = imp.optString("tagid")
        val floor = imp.optDouble("bidfloor", 0.0)
        if (tagId.isEmpty() || floor >= 50.0) return null
        // A fixed 20% markup stands in for a real bidder's own pricing: a bidfloor of 2.5 gives
        // round(2.5 × 120) / 100 = 3.0, so prices keep two decimals, and with no floor the bid is
        // always 1.0.
        val price = if (floor > 0.0) Math.round(floor * 120.0) / 100.0 else 1.0
        val notice = "$url/notice/%s?auction=\${AUCTION_ID}&price=\${AUCTION_PRICE}&tag=$tagId"
        val bid = JSONObject().put("id", UUID.randomUUID().toString()).put("impid", imp.optString("id"))
            .put("price", price).put("adm", "<ad tag=\"$tagId\" price=\"$price\"/>")
            .put("nurl", notice.format("win")).put("burl", notice.format("bill"))
            .put("lurl", notice.format("loss") + "&reason=\${AUCTION_LOSS}")
        return JSONObject().put("id", request.optString("id")).put("cur", "USD")
            .put("seatbid", JSONArray().put(JSONObject().put("bid", JSONArray().put(bid))))
    }
}
