// Stand-in for the Kotlin compiler's error-type check.
package errors

import descriptors.ClassDescriptor

object ErrorTypes {
    fun isError(descriptor: ClassDescriptor) = descriptor.isErrorClass
}
