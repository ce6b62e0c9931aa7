/*
 * Mutable targeting state that starts with every field null; BidLoader.beginUser writes ipv4, ipv6
 * and countryIso3 into each bid request's device object.
 */
package com.velvovik.internal.services

import com.velvovik.adapters.mytarget.AdTaskRunnable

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

    // Looks up the app's public address (AdTaskRunnable type 6).
    fun findGlobalIP() = AdTaskRunnable(this, 6).run()
}
