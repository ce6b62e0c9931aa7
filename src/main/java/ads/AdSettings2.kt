package ads

import android.content.Context

// A banner size in dp.
class AdSettings2(val width: Int, val height: Int) {
    fun widthPixels(context: Context): Int = (width * context.resources.displayMetrics.density).toInt()

    fun heightPixels(context: Context): Int = (height * context.resources.displayMetrics.density).toInt()

    // The standard size this one falls into.
    fun type(): AdSettings2 = when {
        height >= 250 -> MEDIUM_RECTANGLE
        height >= 90 && width >= 728 -> LEADERBOARD
        else -> BANNER
    }

    override fun equals(other: Any?) = other is AdSettings2 && other.width == width && other.height == height

    override fun hashCode() = width * 31 + height

    companion object {
        @JvmField
        val BANNER = AdSettings2(320, 50)

        @JvmField
        val LEADERBOARD = AdSettings2(728, 90)

        @JvmField
        val MEDIUM_RECTANGLE = AdSettings2(300, 250)
    }
}
