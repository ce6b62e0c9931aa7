package api

// The banner size under the name some SDK files import.
typealias AdSettings2 = ads.AdSettings2
