// Stand-in for the myTarget SDK's native ad (f_2) and its listener (d_2): load (plain or from a bid), register views for clicks.
package d7

import adresult.AdError
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import e7.ImageData

interface d_2 {
    fun a(banner: e7.c_2, ad: f_2)
    fun k(error: AdError, ad: f_2)
    fun i(ad: f_2)
    fun h(ad: f_2)
    fun m(ad: f_2)
    fun p(ad: f_2)
    fun z(ad: f_2)
}

class f_2(private val slotId: Int, val context: Context) {
    /** Holds the loaded banner; a() registers views for clicks. */
    inner class Engine(private val banner: e7.c_2) {
        private var views: List<View>? = null
        fun e() = banner
        fun a(view: View, views: List<View>, mask: Int, mediaView: View?) {
            views.forEach { v -> v.setOnClickListener { c?.i(this@f_2) } }
            this.views = views
        }
        fun release() {
            views?.forEach { it.setOnClickListener(null) }
            views = null
        }
    }

    @JvmField var c: d_2? = null
    @JvmField var f = 0
    @JvmField var b: Engine? = null

    // The cache policy and the bid id change nothing here.
    fun d(policy: Int) {}

    fun c(bidId: String) = load()

    /** Slot 0 has no ad; others load a promo banner. */
    fun load() {
        // Nothing is fetched: the banner is built locally, whereas the myTarget SDK requests the
        // slot's ad from its servers.
        Handler(Looper.getMainLooper()).post {
            val l = c ?: return@post
            if (slotId == 0) { l.k(AdError("No ad for slot $slotId"), this); return@post }
            val banner = e7.c_2("web", "Ad $slotId", "Native ad for slot $slotId", "target.my.com", ImageData("https://target.my.com/icon.png", 64, 64))
            b = Engine(banner)
            l.a(banner, this)
        }
    }

    fun unregisterView() { b?.release() }

    fun handleAdChoicesClick(context: Context) { c?.z(this) }
}
