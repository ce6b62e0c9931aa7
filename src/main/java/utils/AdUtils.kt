/*
 * Stateless helpers for managers and units: show-failure messages, a config cache key, fixed
 * timing values, failure status to network code, and guarded disposal. The timing helpers accept
 * settings but return constants.
 */
package utils

import android.view.View
import android.view.ViewGroup
import com.velvovik.internal.impl.AdsInitializer
import com.velvovik.internal.impl.AdsSettingsImpl
import timing.TimeSource

object AdUtils {
    // The message an app gets for a show failure code.
    fun createError(code: Int): String = when (code) {
        1001 -> "No Fill"
        1002 -> "Manager is disabled"
        1004 -> "Ad not ready"
        2001 -> "Ad already displayed"
        2002 -> "Not enough time passed since last impression"
        2003 -> "Application is paused"
        else -> "Internal error $code"
    }

    // Cache key of a manager's config: id length then the id's last character in lowercase.
    internal fun getCacheKey(manager: AdsInitializer): String {
        val id = manager.appKey
        // Worked: a 20-character id ending in 'Q' gives "20q".
        return if (id.isEmpty()) "" else "" + id.length + Character.toLowerCase(id.last())
    }

    // Milliseconds an adapter may take to load.
    fun loadingTimeout(settings: AdsSettingsImpl): Int = 30000

    fun currentTime(source: TimeSource): Long = source.currentTimeMillis()

    fun isWhitespace(c: Char) = c.isWhitespace()

    /**
     * Does nothing when the view is null or its parent is not a ViewGroup.
     */
    fun removeFromParent(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }

    // A unit's failure status (30 + the network's code) back to the network's code.
    fun toErrorCode(status: Int): Int = if (status in 30..39) status - 30 else 0

    // Base of the reload delay after a failed load; each retry waits a tenth of it more.
    fun getRetryDelay(settings: AdsSettingsImpl): Int = 10000

    // Disposes a unit that leaves its waterfall or auction, or an agent that was shown.
    fun releaseUnit(unit: com.velvovik.mediation.BaseAdapter) {
        // Any throw from disposal is logged and swallowed, so one failing unit cannot stop the
        // caller.
        try {
            unit.disposeAd()
        } catch (e: Throwable) {
            android.util.Log.w("CAS.AI", "Release ${unit.network}: $e")
        }
    }

    fun logFailure(agent: com.velvovik.mediation.MediationAdapter) {
        agent.warning("Load failed: ${agent.error}")
    }
}
