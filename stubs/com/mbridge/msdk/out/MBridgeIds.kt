// Stand-in for the Mintegral SDK's ids, campaigns and reward info (com.mbridge.msdk.out).
package com.mbridge.msdk.out

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import java.io.Serializable

class MBridgeIds(val placementId: String, val unitId: String) : Serializable {
    var bidToken = ""
}

class RewardInfo(val isCompleteView: Boolean)

class Frame

/**
 * Fixed rating and text, null images; in Mintegral each loaded ad supplies them.
 */
open class Campaign(val appName: String, val appDesc: String) {
    val adCall = "Install"
    val rating = 4.5
    val numberRating = 100
    val iconDrawable: Drawable? = null
    val iconUrl: String? = null
    val bigDrawable: Drawable? = null
    val imageUrl: String? = null
    val packageName: String? = null
}

internal fun post(action: () -> Unit) {
    Handler(Looper.getMainLooper()).post(action)
}

internal val clickRequested get() = java.lang.Boolean.getBoolean("standin.click")
