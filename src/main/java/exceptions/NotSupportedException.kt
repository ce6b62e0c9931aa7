package exceptions

typealias NotSupportedException = errors.NotSupportedException
