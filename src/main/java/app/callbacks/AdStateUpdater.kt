/*
 * Records an ad load result. adLoaded becomes true only when errorMessage is null, and the loader
 * is stored whether or not loading failed.
 */
package app.callbacks

import ads.AdLoader
import callbacks.InitListener
import loading.AdLoadResult

class AdStateUpdater(val state: AdState) : InitListener {
    override fun onResult(result: AdLoadResult) {
        AdState.adLoaded = (result.errorMessage as String?) == null
        state.loader = result.loader as AdLoader
    }
}
