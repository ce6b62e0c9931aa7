// Stand-in for the myTarget SDK's banner view (j_2), its sizes (g_2) and listener (h_2): load (plain or from a bid), clicks on the view.
package w6

import adresult.AdError
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout

// The banner sizes (320x50, 300x250, 728x90); the size changes nothing here.
class g_2 private constructor() {
    companion object {
        @JvmField val f = g_2()
        @JvmField val g = g_2()
        @JvmField val h = g_2()
    }
}

interface h_2 {
    fun s(banner: j_2)
    fun d(error: AdError, banner: j_2)
    fun q(banner: j_2)
    fun b(banner: j_2)
}

class j_2(context: Context) : FrameLayout(context) {
    // The bid id and refresh flag change nothing here.
    class Settings {
        fun setBidId(id: String) {}
        fun setRefreshAd(refresh: Boolean) {}
    }

    /** The loading engine; a() releases it. */
    class Engine(var view: j_2?) {
        fun a() { view = null }
    }

    @JvmField val b = Settings()
    @JvmField var e: Engine? = null
    @JvmField var d: h_2? = null
    val customParams = CustomParams()
    private var slotId = 0

    fun setSlotId(id: Int) { slotId = id }
    fun setAdSize(size: g_2) {}
    fun setRefreshAd(refresh: Boolean) {}
    fun setListener(listener: h_2?) { d = listener }

    /** Slot 0 has no ad; others load and report clicks on the view. */
    fun b() {
        val engine = Engine(this)
        e = engine
        Handler(Looper.getMainLooper()).post {
            val l = d ?: return@post
            if (engine.view == null) return@post
            if (slotId == 0) { l.d(AdError("No ad for slot $slotId"), this); return@post }
            setOnClickListener { d?.q(this) }
            l.s(this)
        }
    }
}
