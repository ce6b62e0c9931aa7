// Stand-in for Kotlin's math rounding under a renamed package (r9): hands on to kotlin.math.roundToInt.
package r9

import kotlin.math.roundToInt

object DisplayUtils {
    fun roundToInt(value: Float) = value.roundToInt()
}
