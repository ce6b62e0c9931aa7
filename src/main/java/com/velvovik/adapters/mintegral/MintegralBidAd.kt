/*
 * Bids for a Mintegral ad unit and turns the bid result into a price for the mediation auction.
 * requestBid sends a request with the floor as the price. onSuccessed or onFailed then records the
 * price through setBid. createAgent builds the adapter that loads the ad in the requested format,
 * and handleNotice reports the auction outcome back to Mintegral. The stored BidResponsed, the
 * application context and the noticeSent flag carry state from the request to the notice, so
 * requestBid must run before handleNotice can send anything.
 */
package com.velvovik.adapters.mintegral

import android.content.Context
import com.velvovik.internal.bidding.BidLoader
import com.velvovik.mediation.AdRequestData
import com.velvovik.mediation.MediationAdapter
import com.velvovik.mediation.bidding.BidNotice
import com.velvovik.mediation.bidding.BiddingAd
import com.velvovik.sdk.base.AppExecutors
import com.mbridge.msdk.mbbid.out.BannerBidRequestParams
import com.mbridge.msdk.mbbid.out.BidListennning
import com.mbridge.msdk.mbbid.out.BidLossCode
import com.mbridge.msdk.mbbid.out.BidManager
import com.mbridge.msdk.mbbid.out.BidResponsed
import com.mbridge.msdk.out.BannerSize
import com.mbridge.msdk.out.MBridgeIds
import org.json.JSONObject
import errors.NotSupportedException
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

internal class MintegralBidAd(
    format: Int,
    data: AdRequestData,
    private val mbIds: MBridgeIds,
    private val bannerSize: BannerSize?
) : BiddingAd(mbIds.unitId, format, data), BidListennning {

    /**
     * Armed by each requestBid and cleared when a win or loss notice is sent, so one bid round
     * leads to at most one notice.
     */
    private var noticeSent = false
    private var bidResponsed: BidResponsed? = null
    private var context: Context? = null

    override fun requestBid(request: BidLoader) {
        // Drops the token from any earlier round so a new bid never reuses a stale token.
        mbIds.bidToken = ""
        noticeSent = true
        // The application context is kept because handleNotice needs a context later, and it must
        // not hold on to a short-lived caller such as an Activity.
        context = request.context.applicationContext
        // The floor is formatted with at most two decimals and an English locale, so the separator
        // is always a dot: 1.234 becomes "1.23" and 2.0 becomes "2". A zero or negative floor
        // sends no price at all.
        val price = if (request.floor > 0.0) {
            DecimalFormat(
                "#.##",
                DecimalFormatSymbols.getInstance(Locale.ENGLISH)
            ).format(request.floor)
        } else null
        // Banner requests carry the banner width and height, while every other format uses the
        // plain placement and unit request.
        val manager = if (bannerSize != null) {
            BidManager(
                BannerBidRequestParams(
                    mbIds.placementId,
                    mbIds.unitId,
                    price,
                    bannerSize.getWidth(),
                    bannerSize.getHeight()
                )
            )
        } else {
            BidManager(mbIds.placementId, mbIds.unitId, price)
        }
        manager.setBidListener(this)
        manager.bid()
    }

    override fun onSuccessed(responsed: BidResponsed) {
        // The listener callback is moved to a background thread before it touches the bid state.
        AppExecutors.postOnBackground {
            // A missing, non-numeric or non-positive price counts as an empty bid. It still
            // completes with setBid(0.0, true), and no token or response is stored.
            val price = responsed.price?.toDoubleOrNull() ?: 0.0
            if (price > 0.0) {
                mbIds.bidToken = responsed.bidToken
                bidResponsed = responsed
                setBid(price, true)
            } else {
                setBid(0.0, true)
                logInfo("Loaded empty bid")
            }
        }
    }

    override fun onFailed(message: String?) {
        AppExecutors.postOnBackground {
            setBid(0.0, true)
            logInfo(message ?: "Returned unknown error")
        }
    }

    override fun createAgent(): MediationAdapter {
        // Format 1 gives a view banner when a banner size was given and a native banner otherwise.
        // Format 2 gives MintegralInterstitialAd with kind 0, format 4 gives it with kind 1, and
        // any other format throws.
        return when (adFormat) {
            1 -> if (bannerSize != null) {
                MintegralBannerAd(this.mbIds, bannerSize)
            } else {
                MintegralNativeBannerAd(mbIds)
            }
            2 -> MintegralInterstitialAd(mbIds, 0)
            4 -> MintegralInterstitialAd(mbIds, 1)
            else -> throw NotSupportedException()
        }
    }

    override fun handleNotice(notice: BidNotice) {
        // A win notice is sent only once per bid round. Either way notice.complete() is called, so
        // the caller is never left waiting.
        if (notice.isWin()) {
            if (!noticeSent) {
                JSONObject().put("warning", "Notice already send")
            } else {
                noticeSent = false
                if (bidResponsed != null) {
                    bidResponsed?.sendWinNotice(context)
                } else {
                    JSONObject().put("error", "Bid is null")
                }
            }
            notice.complete()
        } else {
            // A loss is reported only while a bid response is still held. Reason 2 is reported as
            // a timeout and any other reason as being outbid, and then the cached ad is disposed.
            if (isAdCached()) {
                noticeSent = false
                val lossCode = if (notice.reason == 2) {
                    BidLossCode.bidTimeOut()
                } else {
                    BidLossCode.bidPriceNotHighest()
                }
                bidResponsed?.sendLossNotice(context, lossCode)
                disposeAd()
            }
            notice.complete()
        }
    }

    override fun clearBidResponse() {
        super.clearBidResponse()
        // Clearing the stored response also makes isAdCached return false, so a later loss notice
        // sends nothing.
        bidResponsed = null
    }

    override fun isAdCached(): Boolean {
        // An ad counts as cached only while the base class agrees and a bid response is still
        // held.
        return super.isAdCached() && bidResponsed != null
    }
}
