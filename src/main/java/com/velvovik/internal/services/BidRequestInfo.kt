package com.velvovik.internal.services

import java.net.HttpURLConnection
import java.net.URL

// Targeting data sent with bid requests.
class BidRequestInfo {
    var ipv4: String? = null
    var ipv6: String? = null
    var countryIso3: String? = null
    var tag: String? = null
    var label: String? = null
    var tags: HashSet<String>? = null
    var categories: HashSet<String>? = null
    var keywords: HashSet<String>? = null

    // The public IP lookup service; none is called while it is unset.
    var ipLookupUrl: String? = System.getProperty("velvovik.ip.url")

    fun findGlobalIP() {
        val url = ipLookupUrl ?: return
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            val ip = connection.inputStream.bufferedReader().readText().trim()
            if (ip.contains(':')) ipv6 = ip else if (ip.isNotEmpty()) ipv4 = ip
        } finally {
            connection.disconnect()
        }
    }
}
