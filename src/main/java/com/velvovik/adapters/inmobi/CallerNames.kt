package com.velvovik.adapters.inmobi

import android.content.Context
import com.velvovik.internal.bidding.BidLoader
import com.velvovik.internal.services.LoadSettings
import com.velvovik.internal.services.NetworkServices
import com.velvovik.mediation.MediationAdapter
import com.velvovik.mediation.bidding.BiddingAd

// Other names this package's files use for members declared elsewhere.
internal val MediationAdapter.context: Context
    get() = getContext()

internal val MediationAdapter.privacySettings: LoadSettings
    get() = NetworkServices.loadSettings

internal var MediationAdapter.showWithoutNetwork: Boolean
    get() = isShowWithoutNetwork
    set(value) { isShowWithoutNetwork = value }

internal val BiddingAd.n: Int
    get() = adFormat

internal val BiddingAd.q: MediationAdapter?
    get() = agent

internal fun BiddingAd.I(agent: MediationAdapter) {
    this.agent = agent
}

internal fun BiddingAd.G() = createAgent()

internal val BidLoader.e: Context
    get() = context
