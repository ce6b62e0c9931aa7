// Stand-in for the myTarget SDK's native promo banner (c_2) and its image data (ImageData).
package e7

import android.graphics.Bitmap

class ImageData(@JvmField val a: String, @JvmField val b: Int, @JvmField val c: Int) {
    /** The decoded image; none is cached here. */
    fun a(): Bitmap? = null
}

/** a: navigation type, b rating, c votes, d has icon, e title, f call to action, g description, h/i disclaimer, j domain, m icon, n image, o age, p main image. */
class c_2(
    @JvmField val a: String, @JvmField val e: String, @JvmField val g: String, @JvmField val j: String?,
    @JvmField val m: ImageData?
) {
    @JvmField val b = 4.5f
    @JvmField val c = 10
    @JvmField val d = m != null
    @JvmField val f = if (a == "store") "Install" else "Open"
    @JvmField val h: String? = null
    @JvmField val i: String? = null
    @JvmField val n = m
    @JvmField val o: String? = "18+"
    @JvmField val p: ImageData? = null
}
