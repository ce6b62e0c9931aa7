/*
 * Translates between mediation agents and the Yandex SDK: it builds a request configuration from a
 * placement id and forwards load failures and impressions to the agent's callbacks.
 */
package com.velvovik.adapters.yandex

import com.velvovik.mediation.MediationAdapter
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData

// Yandex requests and reports for the Yandex agents (MintegralInterstitialAd types 3 and 4).
object YandexAdapterHelper {
    fun createAdRequest(placementId: String) = AdRequestConfiguration(placementId)

    // Yandex's no-fill code 4 is a no fill (3); the rest internal (0).
    fun reportLoadError(adapter: MediationAdapter, error: AdRequestError) {
        // Example: an error with code 4 is reported as 3, and one with code 1 as 0, each with the
        // SDK's description text.
        adapter.onAdFailedToLoad(error.description, if (error.code == 4) 3 else 0)
    }

    fun reportImpression(adapter: MediationAdapter, data: ImpressionData?) {
        adapter.onAdRevenuePaid()
    }
}
