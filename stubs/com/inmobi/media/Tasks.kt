// Stand-in for the InMobi SDK's internal posted tasks: each a() runs its object's pending action once; v7_2 runs a weakly held task.
package com.inmobi.media

import android.webkit.WebView
import com.inmobi.ads.PendingAction
import java.lang.ref.WeakReference

class a7_2(action: Runnable?) : PendingAction(action) { companion object { @JvmStatic fun a(x: a7_2) = x.runOnce() } }
class ed_2(action: Runnable?) : PendingAction(action) { companion object { @JvmStatic fun a(x: ed_2) = x.runOnce() } }
class g1_2(action: Runnable?) : PendingAction(action) { companion object { @JvmStatic fun a(x: g1_2) = x.runOnce() } }
class ja_2(action: Runnable?) : PendingAction(action) { companion object { @JvmStatic fun a(x: ja_2) = x.runOnce() } }
class k0_2(action: Runnable?) : PendingAction(action)
class k4_2(action: Runnable?) : PendingAction(action) { companion object { @JvmStatic fun a(x: k4_2) = x.runOnce() } }
class q8_2(action: Runnable?) : PendingAction(action) { companion object { @JvmStatic fun a(x: q8_2) = x.runOnce() } }
class qc_2(action: Runnable?) : PendingAction(action) { companion object { @JvmStatic fun a(x: qc_2) = x.runOnce() } }

class `k0_2$c` { companion object { @JvmStatic fun a(x: k0_2) = x.runOnce() } }

/** Stops and clears an ad web view. */
class `f2_2$b_2$a` {
    companion object {
        @JvmStatic fun a(view: WebView) {
            view.stopLoading()
            view.loadUrl("about:blank")
        }
    }
}

object v7_2 {
    @JvmStatic fun a(ref: WeakReference<*>) { (ref.get() as? Runnable)?.run() }
    @JvmStatic fun b(ref: WeakReference<*>) { ref.clear() }
}
