// Stand-in for the Vungle SDK's entry point: init, bid token and version; ads load and play in BaseAd.
package com.vungle.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.UUID

object VungleAds {
    private var appId: String? = null

    /** Empty app ids fail; the result is posted on the main thread. */
    @JvmStatic
    fun init(context: Context, appId: String, callback: (VungleError?) -> Unit) {
        post {
            if (appId.isEmpty()) callback(VungleError(2, "Invalid app id"))
            else { this.appId = appId; callback(null) }
        }
    }

    @JvmStatic
    fun isInitialized() = appId != null

    /** A fresh token per call while initialized: app id plus a random part. */
    @JvmStatic
    fun getBiddingToken(context: Context): String? = appId?.let { "$it:" + UUID.randomUUID() }

    @JvmStatic
    fun getSdkVersion() = "7.1.0"
}

internal fun post(action: () -> Unit) {
    Handler(Looper.getMainLooper()).post(action)
}
