/*
 * Builds and sends a bid request for a Vungle placement, then chooses the adapter that renders the
 * winning ad. requestBid runs a chain of guards: configured endpoint and publisher id, network
 * connectivity, SDK initialization, placement format and header-bidding flags, and a usable bid
 * token. Each guard reports a failure (or not-ready) and returns before any JSON is written. Once
 * all pass, it writes an impression whose body depends on the format (native, banner or video),
 * then app and user sections, and posts the text. createAgent is keyed on the same format values.
 */
package com.velvovik.adapters.vungle

import com.bytedance.sdk.component.adexpress.dynamic.c.k_2
import com.velvovik.adapters.mintegral.MintegralBannerAd
import com.velvovik.adapters.mintegral.MintegralInterstitialAd
import com.velvovik.internal.bidding.BidLoader
import com.velvovik.internal.services.NetworkServices
import com.velvovik.mediation.AdRequestData
import com.velvovik.mediation.MediationAdapter
import com.velvovik.mediation.bidding.BiddingAd
import com.velvovik.sdk.base.AppExecutors
import com.vungle.ads.VungleAds
import com.vungle.ads.internal.ConfigManager
import ads.AdSize
import errors.NotSupportedException

class VungleBiddingAdapter(
    format: Int,
    data: AdRequestData,
    placementId: String,
    val appId: String,
    val publisherId: String,
    val endpoint: String
) : BiddingAd(placementId, format, data) {

    // Format flag 8 marks a native ad request
    val nativeFormat = (format and 8) == 8

    override fun requestBid(request: BidLoader) {
        if (endpoint.isEmpty()) {
            onRequestFailed("Endpoint is not configured properly", 6, -1)
            return
        }
        if (publisherId.isEmpty()) {
            onRequestFailed("PublisherId is not configured properly", 6, -1)
            return
        }

        val handler = AppExecutors.backgroundHandler
        if (!NetworkServices.networkState.isConnected()) {
            onRequestFailed("Not connection", 2, -1)
            return
        }

        // An uninitialized SDK is reported as not ready rather than as a failure, unlike the
        // guards above.
        if (!VungleAds.isInitialized()) {
            onRequestNotReady("Not initialized")
            return
        }

        val placement = ConfigManager.getPlacement(placementId)
        // For a banner, the native flag takes precedence, then a medium-rectangle size; any other
        // size must match a non-MREC banner placement.
        val isCompatible = if (placement != null) {
            when (adFormat) {
                // banner
                1 ->
                    if (nativeFormat) {
                        placement.isNative()
                    } else if (request.adSize == AdSize.MEDIUM_RECTANGLE) {
                        placement.isMREC()
                    } else {
                        placement.isBannerNonMREC()
                    }

                // interstitial
                2 -> placement.isInterstitial()
                // rewarded
                4 -> placement.isRewardedVideo()
                else -> false
            }
        } else {
            // A placement unknown to the config is not rejected; the header-bidding check below is
            // skipped for it too, so the request goes ahead.
            true
        }
        if (!isCompatible) {
            onRequestFailed("Invalid placement format", 6, -1)
            return
        }

        if (placement != null && !placement.headerBidding) {
            onRequestFailed("Placement is not bidding", 6, -1)
            return
        }

        val bidToken = VungleAds.getBiddingToken(request.context)
        // A token shorter than 10 characters, such as a 9-character one, fails the same way as a
        // null or empty one.
        if (bidToken.isNullOrEmpty() || bidToken.length < 10) {
            onRequestFailed("Bid token is empty", 2, -1)
            return
        }

        // The writer calls are order-sensitive: every object and array opened from here on must be
        // closed in reverse order before toString is called.
        val json = request.beginBody(1)
        request.beginImpression(placementId, "Vungle", VungleAds.getSdkVersion(), json)
        json.key("ext").`object`()
            .key("vungle").`object`()
            .key("bid_token").value(bidToken)
            .endObject().endObject()

        // The native flag wins over adFormat, so a flagged banner request sends an empty native
        // object instead of a banner one; adFormat 8 also goes native.
        if (nativeFormat || adFormat == 8) {
            json.key("native").`object`().endObject()
        } else if (adFormat == 1) {
            k_2.p(json, "instl", 1L, "banner").`object`()
            request.writeSize(json)
            k_2.p(json, "pos", 7L, "topframe").value(1L)
            // This ext object is nested inside the banner object and is closed before the
            // blocked-type arrays are added.
            json.key("ext").`object`()
            json.key("placementtype").value("interstitial")
            json.key("playableonly").value(false)
            json.key("allowscustomclosebutton").value(false)
            json.endObject()

            // blocked banner types
            json.key("btype").array().value(4L).endArray()

            // blocked creative attributes
            json.key("battr").array().value(1L).value(2L).endArray()
            // Closes the banner object opened at the start of this branch.
            json.endObject()
        } else {
            // Every other format, including interstitial and rewarded, is requested as video.
            json.key("video").`object`()
            request.writeSize(json)
            json.key("mimes").array().value("video/mp4").endArray()
            json.key("protocols").array().value(2L).value(5L).endArray()
            k_2.p(json, "skip", 1L, "skipmin").value(6L)
            k_2.p(json, "skipafter", 5L, "minduration").value(0L)
            k_2.p(json, "maxduration", 60L, "linearity").value(1L)
            k_2.p(json, "minbitrate", 250L, "maxbitrate").value(9999L)
            k_2.p(json, "boxingallowed", 1L, "playbackmethod").array()
                .value(1L).value(2L).value(3L).value(4L)
                .endArray()
            json.key("delivery").array().value(2L).endArray()
            json.key("pos").value(7L)
            json.endObject()
        }
        // Closes the impression object and the array that enclose it; these must already be open
        // from the calls above.
        json.endObject().endArray()

        request.beginApp(appId, publisherId, json)
        json.endObject()
        request.beginUser(json)
        json.endObject()
        json.endObject()
        // The configured endpoint is appended to ENDPOINT with no separator added.
        sendBidRequest(ENDPOINT + endpoint, json.toString())
    }

    override fun createAgent(): MediationAdapter {
        val placementId = placementId
        // Throws IllegalStateException if no link id has been set on this bid.
        val id = checkNotNull(linkId)
        // Only formats 1 (with or without the native flag), 2 and 4 are handled; any other value
        // throws NotSupportedException.
        return when (adFormat) {
            1 -> if (nativeFormat) VungleInterstitialAd(
                placementId, id
            )
            else MintegralBannerAd(placementId, id)

            2 -> MintegralInterstitialAd(placementId, id)
            4 -> VungleRewardedAd(placementId, id)
            else -> throw NotSupportedException()
        }
    }

    companion object {
        const val ENDPOINT = "https://rtb.ads.vungle.com/bid/t/"
    }
}
