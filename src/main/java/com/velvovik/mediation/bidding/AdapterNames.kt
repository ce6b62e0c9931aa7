package com.velvovik.mediation.bidding

// The name the InMobi adapter uses for BiddingAd (h6).
typealias c_2 = BiddingAd
