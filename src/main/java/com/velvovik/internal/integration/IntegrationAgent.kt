/*
 * PageAgent turns a page into an agent. It joins its host at price 0.0 on construction and reports
 * load success for every request. On show it starts the page's intent, then reports shown and
 * closed together.
 */
package com.velvovik.internal.integration

import android.app.Activity
import android.content.Intent
import com.velvovik.internal.mediation.BiddingHost
import com.velvovik.mediation.AdRequestData
import com.velvovik.mediation.MediationAdapter

// An agent that is always ready and, when shown, opens its page.
internal abstract class PageAgent(name: String, host: BiddingHost, info: AdRequestData) : MediationAdapter(name) {

    init {
        initManager(host, 0.0, info)
    }

    abstract fun pageIntent(): Intent

    override fun requestAd() {
        onRequestSuccess()
    }

    override fun showAd(activity: Activity) {
        // Shown and closed are reported only after startActivity returns without throwing.
        activity.startActivity(pageIntent())
        onAdShown()
        onAdClosed()
    }
}

// Shown in place of an ad while ads are disabled: opens the integration page.
internal class IntegrationAgent(val page: IntegrationTarget, host: BiddingHost, info: AdRequestData) : PageAgent("Integration", host, info) {
    override fun pageIntent() = Intent(page.activity, IntegrationPageActivity::class.java)
}
