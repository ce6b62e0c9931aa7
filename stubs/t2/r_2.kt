// Stand-in for ExoPlayer's analytics collector (t2.r_2): c() the current event time, r() sends an event to the listeners (none here), g its listener set (k() releases it); j_2 an event call.
package t2

class j_2(eventTime: Long, kind: Int)

class r_2 {
    class Listeners {
        fun k() {}
    }

    @JvmField val g = Listeners()

    fun c() = System.currentTimeMillis()

    fun r(eventTime: Long, event: Int, call: j_2) {}
}
