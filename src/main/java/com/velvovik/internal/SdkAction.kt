/*
 * Packages a deferred call as a Runnable whose meaning is picked by kind. first and second are
 * cast to the types that kind needs; any other kind does nothing. A wrong argument type fails with
 * ClassCastException when run executes, not when the action is built.
 */
package com.velvovik.internal

import ads.AdError
import android.app.Activity
import callbacks.PendingRequest
import com.velvovik.internal.impl.AppOpenAdImpl
import com.velvovik.internal.services.NetworkServices
import com.velvovik.mediation.MediationAdapter

// The SDK's posted actions: 25 shows an agent, 26 starts an app-open ad load, 27 answers a request's failure.
class SdkAction(private val kind: Int, private val first: Any?, private val second: Any?) : Runnable {
    override fun run() {
        when (kind) {
            25 -> {
                val agent = first as MediationAdapter
                try {
                    agent.showAd(second as Activity)
                } catch (e: Throwable) {
                    agent.onAdFailedToShow(e)
                }
            }
            26 -> {
                // Kind 26 reads only second; first is ignored.
                val appOpenAd = second as AppOpenAdImpl
                val adapter = NetworkServices.adapters.findAdapter("AdMob")
                if (adapter == null) {
                    appOpenAd.cancelRequest(AdError(0))
                } else {
                    adapter.initialize(appOpenAd)
                }
            }
            27 -> (first as PendingRequest).onAdFailed(second as AdError)
        }
    }
}
