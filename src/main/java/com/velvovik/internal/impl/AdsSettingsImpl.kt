/*
 * A plain holder of app settings, in which -1 and null mark values the app left unset.
 */
package com.velvovik.internal.impl

// The app's ad settings (CAS.settings); the mediation config may override some (overrideFlags).
class AdsSettingsImpl {
    var allowInterstitialForRewarded: Boolean? = null
    var bannerRefreshInterval = -1
    var interstitialInterval = -1
    var rewardedInterval = -1L
    var mediationMode = -1
    var overrideFlags = 0
    var testDeviceIds: Set<String> = emptySet()

    // The app's user id, passed to networks for rewarded callbacks.
    var userID = ""
}
