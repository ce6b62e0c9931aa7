package com.velvovik.adapters.vungle

import ads.AdSettings2
import android.content.Context
import com.velvovik.internal.bidding.BidLoader
import com.velvovik.internal.services.NetworkServices
import com.velvovik.internal.services.NetworkStateManager
import com.velvovik.mediation.MediationAdapter
import com.velvovik.mediation.bidding.BiddingAd
import com.vungle.ads.VungleError
import org.json.JSONStringer
import utils.AdUtils

// Other names this package's files use for members declared elsewhere.
internal val MediationAdapter.context: Context
    get() = getContext()

internal val BiddingAd.format: Int
    get() = adFormat

internal val NetworkServices.connection: NetworkStateManager
    get() = networkState

internal val BidLoader.marketBannerSize: AdSettings2?
    get() = adSize

internal val BidLoader.applicationContext: Context
    get() = context

internal fun BidLoader.start(secure: Int) = beginBody(secure)

internal fun BidLoader.buildApp(tagId: String, name: String, version: String, json: JSONStringer) =
    beginImpression(tagId, name, version, json)

internal fun BidLoader.buildBanner(json: JSONStringer) = writeSize(json)

internal fun BidLoader.closeWithExt(appId: String, publisherId: String, json: JSONStringer) =
    beginApp(appId, publisherId, json)

internal fun BidLoader.closeCommon(json: JSONStringer) = beginUser(json)

internal fun AdUtils.handleLoadError(adapter: MediationAdapter, error: VungleError) =
    vungle.AdUtils.onAdFailedToLoad(adapter, error)
