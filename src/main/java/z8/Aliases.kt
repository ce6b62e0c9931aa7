package z8

typealias h_2 = errors.NotSupportedException
typealias NotSupportedException = errors.NotSupportedException
