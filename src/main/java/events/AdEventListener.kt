package events

typealias AdEventListener = ads.AdEventListener
