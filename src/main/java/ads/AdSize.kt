/*
 * Holds a size in density-independent pixels, converts it to device pixels, and sorts it into one
 * of three standard sizes; equality and hashing go by width and height alone.
 */
package ads

import android.content.Context

// A banner size in dp.
class AdSize(val width: Int, val height: Int) {
    /**
     * The result is truncated toward zero, so 50 dp at density 1.33 gives 66.5, then 66 px.
     */
    fun widthPixels(context: Context): Int = (width * context.resources.displayMetrics.density).toInt()

    fun heightPixels(context: Context): Int = (height * context.resources.displayMetrics.density).toInt()

    // The standard size this one falls into.
    fun type(): AdSize = when {
        // Order matters: any height of 250 or more wins first, so 728x250 is MEDIUM_RECTANGLE,
        // 728x90 is LEADERBOARD and 700x90 falls to BANNER.
        height >= 250 -> MEDIUM_RECTANGLE
        height >= 90 && width >= 728 -> LEADERBOARD
        else -> BANNER
    }

    override fun equals(other: Any?) = other is AdSize && other.width == width && other.height == height

    /**
     * Equal sizes give equal hashes, as equals requires.
     */
    override fun hashCode() = width * 31 + height

    companion object {
        @JvmField
        val BANNER = AdSize(320, 50)

        @JvmField
        val LEADERBOARD = AdSize(728, 90)

        @JvmField
        val MEDIUM_RECTANGLE = AdSize(300, 250)
    }
}
