/*
 * Opens the page with ACTION_VIEW on the content's destinationUrl, so whichever app handles that
 * URI shows it; loading and showing come from PageAgent.
 */
package com.velvovik.internal.lastpagead

import android.content.Intent
import android.net.Uri
import com.velvovik.internal.integration.PageAgent
import com.velvovik.internal.mediation.BiddingHost
import com.velvovik.mediation.AdRequestData

// Shows the app's own LastPageAd (its destination page) when no network ad can be shown.
internal class LastPageAd(val content: ads.LastPageAd, host: BiddingHost, info: AdRequestData) : PageAgent("LastPage", host, info) {
    override fun pageIntent() = Intent(Intent.ACTION_VIEW, Uri.parse(content.destinationUrl))
}
