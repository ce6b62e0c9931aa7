// Stand-in for the myTarget SDK's base fullscreen ad and its custom params: load (plain or from a bid), show, destroy.
package w6

import adresult.AdError
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

class CustomParams {
    var age = 0
    var gender = -1
    fun f(age: Int) { this.age = age }
    fun h(gender: Int) { this.gender = gender }
}

abstract class b_2(val slotId: Int, val context: Context) {
    val customParams = CustomParams()
    var bidId: String? = null
        private set
    private var ready = false
    private var destroyed = false

    protected abstract fun loaded(error: AdError?)
    protected abstract fun shown(click: Boolean)

    /** Slot 0 has no ad; others load, from the given bid when there is one. */
    fun load() = post {
        ready = slotId != 0
        loaded(if (ready) null else AdError(1000, "No ad for slot $slotId"))
    }

    fun c(bidId: String) {
        this.bidId = bidId
        load()
    }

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
