/*
 * Runs one app-open step on the main thread, chosen by kind; any kind other than 23 does nothing.
 */
package tasks

import android.content.Context
import com.velvovik.internal.impl.AppOpenAdImpl
import com.velvovik.mediation.AdapterAd

// Main-thread step of an app-open ad (23: load the adapter's ad for the pending request).
class MainThreadTask(
    private val owner: AppOpenAdImpl,
    private val ad: AdapterAd,
    private val context: Context,
    private val kind: Int
) : Runnable {
    override fun run() {
        if (kind == 23) {
            val request = owner.pendingRequest
            // Cleared before the load, so the request is handed on once and a second run passes
            // null.
            owner.pendingRequest = null
            ad.load(context, owner.landscape, request)
        }
    }
}
