/*
 * A Runnable holding only a weak reference, so a scheduled callback does not keep its target
 * alive, and kinds 0 to 2 do nothing once it is collected. Kind 0 reloads an AdRequest and kind 1
 * calls setReady. Kind 2 expires a BiddingAd and reloads its manager's controller, and other kinds
 * are passed to v7_2.
 */
package com.velvovik.internal.mediation

import android.util.Log
import com.velvovik.internal.bidding.BiddingManager
import com.velvovik.mediation.bidding.BiddingAd
import com.inmobi.media.v7_2
import java.lang.ref.WeakReference

class WeakTask(val reference: WeakReference<*>, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (reference.get() as AdRequest?)?.reload()
            1 -> (reference.get() as AdRequest?)?.setReady()
            2 -> (reference.get() as BiddingAd?)?.apply {
                setLoadState(2)
                val adapter = manager as? BiddingManager
                if (adapter != null) {
                    Log.println(
                        Log.WARN, "CAS.AI", adapter.name +
                                " [${(networkInfo as NetworkInfo).key}]" +
                                " Loaded ads is expired after 30 minutes"
                    )
                    adapter.controller.load()
                }
            }
            3 -> v7_2.b(reference)
            else -> v7_2.a(reference)
        }
    }
}
