package com.velvovik.internal.integration

import android.app.Activity
import android.content.Intent
import androidx.appcompat.widget.r4_2
import com.velvovik.internal.mediation.BiddingHost
import com.velvovik.mediation.AdRequestData
import com.velvovik.mediation.MediationAdapter

// Shown in place of an ad while ads are disabled: opens the integration page.
internal class IntegrationAgent(
    val page: r4_2,
    host: BiddingHost,
    info: AdRequestData
) : MediationAdapter("Integration") {

    init {
        initManager(host, 0.0, info)
    }

    override fun requestAd() {
        onRequestSuccess()
    }

    override fun showAd(activity: Activity) {
        activity.startActivity(Intent(page.activity, IntegrationPageActivity::class.java))
        onAdShown()
        onAdClosed()
    }
}
