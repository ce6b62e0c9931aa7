// Stand-in for the InMobi SDK's audio ad and ad-unit controller tasks: a() runs the object's pending action once.
package com.inmobi.ads

open class PendingAction(private var action: Runnable?) {
    fun runOnce() {
        val a = action ?: return
        action = null
        a.run()
    }
}

class InMobiAudio(action: Runnable?) : PendingAction(action) {
    companion object { @JvmStatic fun a(x: InMobiAudio) = x.runOnce() }
}
