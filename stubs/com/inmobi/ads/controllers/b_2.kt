// Stand-in for an InMobi SDK ad-unit controller task: a() runs its pending action once.
package com.inmobi.ads.controllers

import com.inmobi.ads.PendingAction

class b_2(action: Runnable?) : PendingAction(action) {
    companion object { @JvmStatic fun a(x: b_2) = x.runOnce() }
}
