package settings

typealias AdsSettings = timing.TimeSource
