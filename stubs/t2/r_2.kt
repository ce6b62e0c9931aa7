// Stand-in for ExoPlayer's analytics collector (t2.r_2): c() the current event time, r() sends an event to the listeners, g its listener set (k() releases it); j_2 an event call.
package t2

class j_2(val eventTime: Long, val kind: Int)

class r_2 {
    class Listeners {
        val sent = ArrayList<Pair<Int, j_2>>()
        var released = false
        fun k() { released = true }
    }

    @JvmField val g = Listeners()

    fun c() = System.currentTimeMillis()

    fun r(eventTime: Long, event: Int, call: j_2) {
        if (!g.released) g.sent += event to call
    }
}
