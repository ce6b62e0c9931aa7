/*
 * Contract for an adapter-built ad: it is loaded with an orientation flag and an optional pending
 * request, then shown over an activity.
 */
package com.velvovik.mediation

import android.app.Activity
import android.content.Context
import callbacks.PendingRequest

// An ad a network adapter creates outside the waterfall (the app-open ad); see NetworkAdapter.initAppOpenAd.
abstract class AdapterAd {
    // Loads the ad and answers the request (which may be null).
    abstract fun load(context: Context, landscape: Boolean, request: PendingRequest?)

    abstract fun show(activity: Activity)
}
