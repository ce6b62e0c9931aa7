// Stand-in for the Mintegral SDK's entry point: init with app id and key (checked, the result posted on the main thread).
package com.mbridge.msdk

import android.content.Context
import android.os.Handler
import android.os.Looper

object MBridgeSDK {
    @Volatile
    var isInitialized = false
        private set

    @JvmStatic
    fun init(context: Context, appId: String, appKey: String, callback: (String?) -> Unit) {
        Handler(Looper.getMainLooper()).post {
            isInitialized = appId.isNotEmpty() && appKey.isNotEmpty()
            callback(if (isInitialized) null else "App id or key is empty")
        }
    }
}
