/*
 * Reports itself initialized at once with no error message, and builds an AdMobAppOpenAd for a
 * unit id that reports to the given AppOpenAdImpl.
 */
package com.velvovik.adapters.admob

import com.velvovik.internal.impl.AppOpenAdImpl
import com.velvovik.mediation.AdapterAd
import com.velvovik.mediation.NetworkAdapter

// The AdMob network adapter; here it serves the app-open ad.
class AdMobAdapter : NetworkAdapter("AdMob") {
    override fun initMain() {
        onInitialized(null)
    }

    override fun initAppOpenAd(unitId: String, callback: AppOpenAdImpl): AdapterAd = AdMobAppOpenAd(unitId, callback)
}
