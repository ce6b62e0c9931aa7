package app.callbacks

import ads.AdLoader
import loading.AdLoadResult

class AdStateUpdater(val state: AdState) {
    fun onResult(result: AdLoadResult) {
        AdState.adLoaded = (result.errorMessage as String?) == null
        state.loader = result.loader as AdLoader
    }
}
