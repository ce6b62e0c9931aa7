package api

typealias ContentSlot = ads.ContentSlot
