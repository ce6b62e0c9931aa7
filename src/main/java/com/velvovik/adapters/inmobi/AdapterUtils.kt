/*
 * Turns InMobi request outcomes into this adapter's integer error codes. It also builds the
 * privacy extras map that the banner and interstitial agents set on their InMobi ad objects.
 */
package com.velvovik.adapters.inmobi

import com.velvovik.internal.services.LoadSettings
import com.inmobi.ads.InMobiAdRequestStatus

object AdapterUtils {
    /**
     * Maps by status code. A null status takes the same branch as NO_FILL, because
     * status?.statusCode is then null, so toErrorCode(null) returns 3.
     */
    fun toErrorCode(status: InMobiAdRequestStatus?): Int {
        return when (status?.statusCode) {
            null,
            InMobiAdRequestStatus.StatusCode.NO_FILL -> {
                3
            }

            InMobiAdRequestStatus.StatusCode.SERVER_ERROR,
            InMobiAdRequestStatus.StatusCode.NETWORK_UNREACHABLE,
            InMobiAdRequestStatus.StatusCode.TIMEOUT,
            InMobiAdRequestStatus.StatusCode.NETWORK_SERVER_ERROR,
            InMobiAdRequestStatus.StatusCode.INTERNAL_ERROR,
            InMobiAdRequestStatus.StatusCode.SDK_DISABLED -> {
                2
            }

            InMobiAdRequestStatus.StatusCode.EARLY_REFRESH_REQUEST,
            InMobiAdRequestStatus.StatusCode.REQUEST_INVALID,
            InMobiAdRequestStatus.StatusCode.REQUEST_PENDING,
            InMobiAdRequestStatus.StatusCode.INVALID_REQUEST -> {
                6
            }

            else -> 0
        }
    }

    /**
     * Only "coppa" is set: "1" when isChildDirected("InMobi") is true, "0" when it is false or
     * null. Any exception returns null instead of a map.
     */
    fun buildPrivacyExtras(settings: LoadSettings): HashMap<String, String>? {
        try {
            val map = HashMap<String, String>()
            map["coppa"] = if (settings.isChildDirected("InMobi") == true) "1" else "0"
            return map
        } catch (e: Throwable) {
            return null
        }
    }
}
