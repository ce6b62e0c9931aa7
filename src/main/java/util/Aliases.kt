package util

// Names the myTarget bidder uses (h6): the SDK's NotSupportedException, Kotlin's Pair.
typealias NotSupportedException = errors.NotSupportedException
typealias KeyValuePair<A, B> = Pair<A, B>
