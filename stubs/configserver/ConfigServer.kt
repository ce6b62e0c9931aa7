// Stand-in for the mediation config server: answers a config request with a config built from it; runs the bid stand-in alongside.
package configserver

import bidserver.BidServer
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetSocketAddress

// Serves POST /config on 127.0.0.1 at a free port; the reply names the networks whose adapters
// exist here, with floors for each format the request asked for.
class ConfigServer(private val networks: List<String> = listOf("InMobi", "Mintegral", "myTarget", "Vungle")) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val requests = ArrayList<JSONObject>()

    // The networks' bid endpoints, run alongside (point BiddingAd.bidServer at bids.url).
    val bids = BidServer()

    // Fields added to every reply (e.g. "bannerRefresh").
    val extras = JSONObject()

    val url: String
        get() = "http://127.0.0.1:" + server.address.port + "/config"

    init {
        server.createContext("/config") { exchange ->
            val request = JSONObject(exchange.requestBody.bufferedReader().readText())
            synchronized(requests) { requests += request }
            // The caller's address as this server sees it, as a config server reports it for bidding.
            val reply = build(request).put("ip", exchange.remoteAddress.address.hostAddress).toString().toByteArray()
            exchange.sendResponseHeaders(200, reply.size.toLong())
            exchange.responseBody.use { it.write(reply) }
        }
    }

    fun start(): ConfigServer = apply { server.start(); bids.start() }

    fun stop() { server.stop(0); bids.stop() }

    private fun build(request: JSONObject): JSONObject {
        val id = request.getString("id")
        val formats = request.optInt("formats")
        val kinds = listOf(1 to "banner", 2 to "inter", 4 to "reward").filter { (formats and it.first) != 0 }
        val config = JSONObject()
        val list = JSONArray()
        networks.forEachIndexed { index, net ->
            // Keys the adapters read: app_id, app_key, pid, publisher_id, endpoint, and a numeric
            // unit per format under "banner", "inter", "reward" (and "<format>_placement").
            val settings = JSONObject().put("app_id", "$net-$id").put("app_key", "key-$id").put("pid", "1")
                .put("publisher_id", "pub-$id").put("endpoint", "/bid")
            kinds.forEach { (flag, name) ->
                val unit = (flag * 1000 + index + 1).toString()
                settings.put(name, unit).put(name + "_placement", unit)
            }
            list.put(JSONObject().put("net", net).put("label", "").put("settings", settings.toString()))
        }
        config.put("networks", list)
        // Floors fall by network position: 4 networks give 4.0, 3.0, 2.0, 1.0.
        kinds.forEach { (_, name) ->
            config.put(name, JSONArray(networks.indices.map { (networks.size - it).toDouble() }))
        }
        config.put("country", "US")
        config.put("appOpenId", "ca-app-pub-0000000000000000/$id")
        extras.keys().forEach { config.put(it, extras.get(it)) }
        return config
    }
}
