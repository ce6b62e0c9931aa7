// Stand-ins for the media library's util (obfuscated n4): d_2 a consumer, m_2.f a warning log, e0_2.k a clamp.
package n4

import android.util.Log

fun interface d_2<T> {
    fun accept(t: T)
}

object m_2 {
    @JvmStatic
    fun f(tag: String, message: String) {
        Log.w(tag, message)
    }
}

object e0_2 {
    @JvmStatic
    fun k(value: Long, min: Long, max: Long) = maxOf(min, minOf(value, max))
}
