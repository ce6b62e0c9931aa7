/*
 * AdMobAppOpenAd reports a load here after notifying its host, and passes a failure as an AdError
 * code.
 */
package callbacks

import ads.AdError

// The caller waiting for an app-open ad load.
interface PendingRequest {
    fun onAdLoaded()
    fun onAdFailed(error: AdError)
}
