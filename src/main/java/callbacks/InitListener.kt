/*
 * Implementations get the outcome as one AdLoadResult rather than separate success and failure
 * calls.
 */
package callbacks

import loading.AdLoadResult

// Told once when a manager's initialization ends.
interface InitListener {
    fun onResult(result: AdLoadResult)
}
