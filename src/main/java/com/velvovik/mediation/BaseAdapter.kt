/*
 * Shares one status machine across waterfall and auction units: beginRequest marks a unit loading,
 * the failure and timeout paths record an error and the earliest retry time, and isRequestAllowed
 * checks both before the next attempt. The Ad identity comes from the placement id, the network
 * name inside networkInfo and the owning host's type.
 */
package com.velvovik.mediation

import ads.Ad
import ads.AdType
import com.velvovik.internal.mediation.BiddingHost
import com.velvovik.internal.mediation.NetworkInfo

// A unit of a waterfall or an auction: its price, status and the error that stopped it.
// Status: 0 idle, 1 not created, 2 loading, 3 loaded, 30 + code failed, 40 timeout, 41 not ready,
// 51 format not supported, 52 no adapter, 71 banned.
abstract class BaseAdapter(val placementId: String, var networkInfo: AdRequestData) : Ad {

    var manager: BiddingHost? = null
    var statusCode = 0
    var error = ""
    var lastUpdate = 0L

    // A failed unit is not requested again before this time.
    var requestTime = 0L

    override var creativeIdentifier: String? = null
    override var priceAccuracy = 0
    override val identifier: String
        get() = placementId
    override val network: String
        get() = (networkInfo as NetworkInfo).networkName
    override val adType: AdType
        get() = manager?.type ?: AdType.Interstitial

    /**
     * A loading unit is never requested twice; a fresh unit has requestTime 0 and passes.
     */
    open fun isRequestAllowed(): Boolean =
        statusCode != 2 && System.currentTimeMillis() >= requestTime

    open fun beginRequest() {
        statusCode = 2
        error = ""
    }

    // A negative delay holds the unit back for 10 s.
    fun setErrorDelay(message: String, status: Int, delay: Int) {
        error = message
        statusCode = status
        // Worked: delay 0 allows a retry at once, -1 waits 10000 ms, 5000 waits 5 s.
        requestTime = System.currentTimeMillis() + if (delay < 0) 10000 else delay
    }

    open fun onRequestTimeout() {
        setErrorDelay("Timeout", 40, -1)
    }

    // The code is the network's failure code (0 internal, 2 network, 3 no fill, 6 config, ...).
    open fun onRequestFailed(message: String, code: Int = 0, mode: Int = -1) {
        // Codes outside 0..9 are clamped, so 3 gives status 33 and 15 gives 39; the default mode
        // -1 takes the 10 s hold.
        setErrorDelay(message, 30 + code.coerceIn(0, 9), mode)
    }

    open fun disposeAd() {
        // Failed, timed-out and other statuses stay as they are, so their retry hold still
        // applies.
        if (statusCode == 2 || statusCode == 3) statusCode = 0
    }
}
