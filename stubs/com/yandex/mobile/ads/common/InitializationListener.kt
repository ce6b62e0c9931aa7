// Stand-in for the Yandex Mobile Ads SDK's start: MobileAds.initialize tells its InitializationListener on the main thread when done.
package com.yandex.mobile.ads.common

import android.content.Context

fun interface InitializationListener {
    fun onInitializationCompleted()
}

object MobileAds {
    /**
     * Nothing is set up; completion is just posted.
     */
    @JvmStatic
    fun initialize(context: Context, listener: InitializationListener) = postMain { listener.onInitializationCompleted() }
}
