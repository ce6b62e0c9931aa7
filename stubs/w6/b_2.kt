// Stand-in for the myTarget SDK's base fullscreen ad and its custom params: load (plain or from a bid), show, destroy.
package w6

import adresult.AdError
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

// Age (f) and gender (h) change nothing here.
class CustomParams {
    fun f(age: Int) {}
    fun h(gender: Int) {}
}

abstract class b_2(val slotId: Int, val context: Context) {
    val customParams = CustomParams()
    private var ready = false
    private var destroyed = false

    protected abstract fun loaded(error: AdError?)
    protected abstract fun shown(click: Boolean)

    /** Slot 0 has no ad; others load (c() loads from a bid alike). */
    fun load() = post {
        ready = slotId != 0
        loaded(if (ready) null else AdError("No ad for slot $slotId"))
    }

    fun c(bidId: String) = load()

    /** Display, a click when standin.click is true, completion or reward, dismiss. */
    fun e(activity: Activity?) = post {
        if (!ready) return@post
        ready = false
        shown(java.lang.Boolean.getBoolean("standin.click"))
    }

    fun g() {
        destroyed = true
        ready = false
    }

    protected fun post(action: () -> Unit) {
        Handler(Looper.getMainLooper()).post { if (!destroyed) action() }
    }
}
