package com.velvovik.internal.bidding

// The name the InMobi adapter uses for BidLoader (h6).
typealias b_2 = BidLoader
