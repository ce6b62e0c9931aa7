// Stand-in for the InMobi SDK's request status and ad meta info.
package com.inmobi.ads

class InMobiAdRequestStatus(val statusCode: StatusCode) {
    /**
     * Built from the code's name (NO_FILL gives "no fill"); the InMobi SDK returns its own message
     * text.
     */
    val message: String get() = statusCode.name.lowercase().replace('_', ' ')

    enum class StatusCode {
        NO_ERROR, NO_FILL, SERVER_ERROR, NETWORK_UNREACHABLE, TIMEOUT, NETWORK_SERVER_ERROR, INTERNAL_ERROR,
        SDK_DISABLED, EARLY_REFRESH_REQUEST, REQUEST_INVALID, REQUEST_PENDING, INVALID_REQUEST
    }
}

/** The fetched ad's creative id and bid (USD CPM). */
class AdMetaInfo(val creativeID: String, val bid: Double)
