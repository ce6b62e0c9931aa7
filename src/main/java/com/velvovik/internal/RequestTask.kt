/*
 * Used as a Runnable: prepare must be called first to build the JSON body, then run posts it to
 * serverUrl. On success, run parses the reply, saves the raw JSON through ConfigCache under the
 * manager's cache key, and passes the data to applyData. On failure it passes null with a reason.
 */
package com.velvovik.internal

import android.content.Context
import com.google.gson.Gson
import com.velvovik.internal.impl.AdsInitializer
import com.velvovik.sdk.base.AppExecutors
import org.json.JSONObject
import utils.AdUtils
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

// Fetches a manager's mediation config from the config server, caches it and hands it to the
// manager; a connection failure is reported and the request is repeated later.
internal class RequestTask(context: Context, private val manager: AdsInitializer) : Runnable {
    /**
     * Only the application context is kept, so a rescheduled retry holds no activity.
     */
    private val context = context.applicationContext
    private var body = ""

    fun prepare(context: Context, id: String, formats: Int) {
        body = JSONObject()
            .put("id", id)
            .put("formats", formats)
            .put("bundle", context.packageName)
            .put("sdk", "3.5.2")
            .toString()
    }

    override fun run() {
        val url = serverUrl
        val json = try {
            // A missing server URL is turned into an IOException, so it takes the same retry path
            // as a failed connection.
            if (url == null) throw IOException("No config server")
            post(url, body).second
        } catch (e: IOException) {
            manager.applyData(null, "Connection failed")
            // The same instance is rescheduled with the same body, so applyData hears of one
            // failure per attempt.
            AppExecutors.schedule(RETRY_DELAY, this)
            return
        }
        // A non-200 reply gives a null body; it is reported as a server error and is not retried.
        if (json == null) {
            manager.applyData(null, "Server error")
            return
        }
        val data = Gson().fromJson(json, MediationData::class.java)
        ConfigCache.save(context, AdUtils.getCacheKey(manager), json)
        manager.applyData(data, null)
    }

    companion object {
        const val RETRY_DELAY = 10000

        // Posts a JSON body: the status and, for 200, the reply body (also used for bid requests).
        fun post(url: String, body: String): Pair<Int, String?> {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                connection.connectTimeout = 10000
                connection.readTimeout = 10000
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(body.toByteArray()) }
                val code = connection.responseCode
                // Example: a 500 returns (500, null) without reading the response stream.
                return code to if (code == 200) connection.inputStream.bufferedReader().use { it.readText() } else null
            } finally {
                connection.disconnect()
            }
        }

        // The config server's address (a setting; runs and tests point it at this machine).
        @JvmStatic
        var serverUrl: String? = System.getProperty("velvovik.config.url")
    }
}
