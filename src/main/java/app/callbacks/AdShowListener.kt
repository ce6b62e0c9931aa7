package app.callbacks

typealias AdShowListener = ads.AdEventListener
