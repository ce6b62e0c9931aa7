// Stand-in for the Yandex Mobile Ads SDK's common types: errors, impression data, the ad request.
package com.yandex.mobile.ads.common

import android.os.Handler
import android.os.Looper

class AdError(val description: String)

class AdRequestError(val code: Int, val description: String)

class ImpressionData(val rawData: String)

class AdRequestConfiguration(val adUnitId: String)

/** Posts to the main thread; shared by the stand-in's ads. */
fun postMain(action: () -> Unit) {
    Handler(Looper.getMainLooper()).post(action)
}
