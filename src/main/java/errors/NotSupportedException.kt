package errors

// Thrown where a network or manager does not support the asked format.
class NotSupportedException(message: String? = "Not supported", val code: Int = 0) : Exception(message)
