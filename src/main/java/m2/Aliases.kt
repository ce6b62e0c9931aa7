package m2

typealias TimeSource = timing.TimeSource
typealias a_2 = timing.TimeSource
