// Stand-in for a library's null check helper (renamed package): returns the value, throws for null.
package checks

object Checks {
    @JvmStatic
    fun <T> verify(value: T?): T = value ?: throw NullPointerException()
}
