// Stand-in for the game server on 127.0.0.1 at a free port: answers /parameters and /crack from the form it receives.
package server

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import org.json.JSONObject

class GameServer {
    val unknownUsers = mutableSetOf<String>()
    // Set by a run that asks for the parameters reply's error or warning dialog.
    var errorMessage: String? = null
    var warningMessage: String? = null
    val received = mutableListOf<Map<String, String>>()
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    init {
        http.createContext("/") { ex ->
            val form = ex.requestBody.readBytes().toString(Charsets.UTF_8).split('&').filter { '=' in it }
                .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
            synchronized(received) { received += form + ("path" to ex.requestURI.path) }
            val bytes = answer(ex.requestURI.path, form).toString().toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        http.start()
    }

    val url get() = "http://127.0.0.1:" + http.address.port

    fun answer(path: String, form: Map<String, String>): JSONObject {
        val user = form["user_id"].orEmpty()
        if (user.isEmpty() || user in unknownUsers) return JSONObject().put("result", false).put("message", "Unknown user $user")
        val reply = JSONObject().put("result", true)
        if (path == "/crack") {
            val taps = form["clicker_count"]?.toIntOrNull() ?: 0
            val events = form["history"].orEmpty().split(',').count { it.isNotEmpty() }
            return reply.put("message", "User $user cracked the egg: $taps taps, $events events")
                .put("show_ad", true).put("rate", true)
        }
        reply.put("start_text", "Crack it, $user!").put("slow_iterator", 50).put("cracked_type", "gold")
            .put("forced_app_open_ad", false).put("splash_screen_duration", 3)
        errorMessage?.let { reply.put("error_message", it) }
        warningMessage?.let { reply.put("warning_message", it) }
        return reply
    }

    fun stop() = http.stop(0)
}
