/*
 * Throws NotSupportedException naming the target; because it returns Nothing, callers can use it
 * as an expression.
 */
package common

import errors.NotSupportedException

object Failures {
    fun unsupported(target: Any?): Nothing = throw NotSupportedException("Not supported: $target")
}
