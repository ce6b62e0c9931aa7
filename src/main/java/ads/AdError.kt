/*
 * Maps a numeric failure code to readable text; an unlisted code reads as "Error <code>", so code
 * 1 gives "Error 1".
 */
package ads

// An ad request's failure, by code.
class AdError(val code: Int) {
    val message: String
        get() = when (code) {
            0 -> "Internal error"
            2 -> "Network connection error"
            3 -> "No fill"
            6 -> "Not ready or invalid unit id"
            else -> "Error $code"
        }

    override fun toString(): String = message
}
