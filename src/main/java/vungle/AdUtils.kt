/*
 * Passes VungleError.errorMessage through unchanged, so the agent's failure text is Vungle's own.
 */
package vungle

import com.velvovik.mediation.MediationAdapter
import com.vungle.ads.VungleError

// Reports a Vungle load error to the agent: no ad served (10001) is a no fill (3), the rest internal (0).
object AdUtils {
    fun onAdFailedToLoad(adapter: MediationAdapter, error: VungleError) {
        adapter.onAdFailedToLoad(error.errorMessage, if (error.code == 10001) 3 else 0)
    }
}
