package com.velvovik.internal.lastpagead

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.velvovik.internal.mediation.BiddingHost
import com.velvovik.mediation.AdRequestData
import com.velvovik.mediation.MediationAdapter

// Shows the app's own LastPageAd (its destination page) when no network ad can be shown.
internal class LastPageAd(
    val content: ads.LastPageAd,
    host: BiddingHost,
    info: AdRequestData
) : MediationAdapter("LastPage") {

    init {
        initManager(host, 0.0, info)
    }

    override fun requestAd() {
        onRequestSuccess()
    }

    override fun showAd(activity: Activity) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(content.destinationUrl)))
        onAdShown()
        onAdClosed()
    }
}
