/*
 * Runs full-screen ads from three SDKs through one MediationAdapter, with adKind choosing the
 * path. Kinds 0 and 1 are Mintegral interstitial and rewarded handlers loaded from a bid token,
 * kind 2 is an a1_2 request loaded with a string, and kinds 3 and 4 are Yandex interstitial and
 * rewarded loaders. requestAd starts kind 2 directly and the other kinds through requestMainThread
 * into onRequestMainThread, which stores the SDK object in adHandler. Callbacks from all three
 * SDKs land on this one object and are mapped to onAdLoaded, onAdShown, onAdClosed, onAdCompleted
 * and the failure reports. For the Yandex kinds, requestData is replaced by the loaded ad, which
 * showAd and isAdCached then use.
 */
package com.velvovik.adapters.mintegral

import android.app.Activity
import com.velvovik.adapters.yandex.YandexAdapterHelper
import com.velvovik.internal.SdkErrors
import com.velvovik.mediation.MediationAdapter
import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener
import com.mbridge.msdk.out.MBBidRewardVideoHandler
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo
import com.mbridge.msdk.out.RewardVideoListener
import com.vungle.ads.a1_2
import com.vungle.ads.h3_2
import com.vungle.ads.m0_2
import com.vungle.ads.q0_2
import com.vungle.ads.x0_2
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader
import com.yandex.mobile.ads.rewarded.Reward
import com.yandex.mobile.ads.rewarded.RewardedAd
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener
import com.yandex.mobile.ads.rewarded.RewardedAdLoader
import vungle.AdUtils

open class MintegralInterstitialAd: MediationAdapter, NewInterstitialListener,
    RewardVideoListener, x0_2, InterstitialAdEventListener, InterstitialAdLoadListener,
    RewardedAdEventListener, RewardedAdLoadListener {

    /**
     * Holds the SDK controller: a Mintegral bid handler for kinds 0 and 1, the a1_2 request for
     * kind 2, or a Yandex loader for kinds 3 and 4.
     */
    var adHandler: Any? = null
    /**
     * Holds MBridgeIds for kinds 0 and 1 and the load string for kind 2. For kinds 3 and 4 it
     * stays null until the Yandex load callback stores the loaded ad.
     */
    var requestData: Any? = null

    // 0: Mintegral interstitial, 1: Mintegral rewarded, 2: Vungle full-screen,
    // 3: Yandex interstitial, 4: Yandex rewarded
    val adKind: Int

    /**
     * Used for Mintegral bids. formatType becomes adKind, so callers pass 0 or 1, and only
     * rewarded (1) is marked as not showable without network.
     */
    constructor(ids: MBridgeIds, formatType: Int) : super(ids.unitId) {
        adKind = formatType
        requestData = ids
        if (formatType == 1) {
            isShowWithoutNetwork = false
        }
    }

    /**
     * Used for the Yandex kinds. requestData stays null until a load succeeds, and isAdCached
     * relies on that.
     */
    constructor(id: String, formatType: Int) : super(id) {
        adKind = formatType
        isWaitForPayments = true
        isShowWithoutNetwork = false
    }

    /**
     * Kind 2 is fixed here, and the data string is later passed to load in requestAd.
     */
    constructor(id: String, data: String) : super(id) {
        adKind = 2
        requestData = data
        isWaitForPayments = true
    }

    override val isAdCached: Boolean get() {
        // Kinds 0 to 2 check the controller. Kinds 3 and 4 check requestData, because only a
        // loaded Yandex ad is stored there.
        return when (adKind) {
            0 -> super.isAdCached && adHandler != null
            1 -> super.isAdCached && adHandler != null
            2 -> super.isAdCached && adHandler != null
            3 -> super.isAdCached && requestData != null
            else -> super.isAdCached && requestData != null
        }
    }

    override fun onRequestMainThread() {
        when (adKind) {
            0 -> {
                val ids = requestData as MBridgeIds
                val adController = MBBidNewInterstitialHandler(
                    getContext(),
                    ids.placementId,
                    ids.unitId
                )
                adController.setInterstitialVideoListener(this)
                getAdSettings()
                adController.loadFromBid(ids.bidToken)
                // Stored after loadFromBid. onResourceLoadSuccess reads the creative ID through a
                // safe cast, so a null adHandler leaves creativeIdentifier null.
                adHandler = adController
            }
            1 -> {
                val ids = requestData as MBridgeIds
                val adController = MBBidRewardVideoHandler(
                    getContext(),
                    ids.placementId,
                    ids.unitId
                )
                adController.setRewardVideoListener(this)
                getAdSettings()
                adController.loadFromBid(ids.bidToken)
                adHandler = adController
            }
            3 -> {
                val adController = InterstitialAdLoader(getContext())
                adController.setAdLoadListener(this)
                // The request is built from placementId, and the loaded ad arrives in
                // onAdLoaded(InterstitialAd).
                adController.loadAd(YandexAdapterHelper.createAdRequest(placementId))
                adHandler = adController
            }
            4 -> {
                val adController = RewardedAdLoader(getContext())
                adController.setAdLoadListener(this)
                adController.loadAd(YandexAdapterHelper.createAdRequest(placementId))
                adHandler = adController
            }
        }
    }

    override fun onResourceLoadSuccess(ids: MBridgeIds) {
        // Interstitial load callback for kind 0. The creative ID comes from the handler stored in
        // onRequestMainThread.
        val adController = adHandler as MBBidNewInterstitialHandler?
        creativeIdentifier = adController?.creativeIdWithUnitId
        onAdLoaded()
    }

    override fun onResourceLoadFail(ids: MBridgeIds, message: String) {
        // Load failures from both Mintegral kinds go through SdkErrors.loadError, which gives the
        // code and message passed to onAdFailedToLoad.
        val (code, message) = SdkErrors.loadError(message)
        onAdFailedToLoad(message, code)
    }

    override fun onVideoLoadSuccess(ids: MBridgeIds) {
        // Rewarded counterpart for kind 1, reading the MBBidRewardVideoHandler instead.
        val adController = adHandler as MBBidRewardVideoHandler?
        creativeIdentifier = adController?.creativeIdWithUnitId
        onAdLoaded()
    }

    override fun onVideoLoadFail(ids: MBridgeIds, message: String) {
        val (code, message) = SdkErrors.loadError(message)
        onAdFailedToLoad(message, code)
    }

    override fun onVideoComplete(ids: MBridgeIds) {
    }

    override fun onShowFail(ids: MBridgeIds, message: String) {
        when (adKind) {
            0 -> onAdFailedToShow(Exception(message))
            else -> onAdFailedToShow(Exception(message))
        }
    }

    override fun onLoadSuccess(ids: MBridgeIds) {
    }

    override fun onAdShow(ids: MBridgeIds) {
        when (adKind) {
            0 -> onAdShown()
            else -> onAdShown()
        }
    }

    override fun onLoadCampaignSuccess(ids: MBridgeIds) {
    }

    /**
     * Kind 0 only closes. The rewarded path first reports onAdCompleted when RewardInfo marks the
     * view complete, so a skipped video closes without completion.
     */
    override fun onAdClose(ids: MBridgeIds, info: RewardInfo) {
        when (adKind) {
            0 -> onAdClosed()
            else -> {
                if (info.isCompleteView) onAdCompleted()
                onAdClosed()
            }
        }
    }

    override fun onAdCloseWithNIReward(ids: MBridgeIds, info: RewardInfo) {
    }

    override fun onEndcardShow(ids: MBridgeIds) {
    }

    override fun onAdFailedToLoad(baseAd: m0_2, adError: h3_2) {
        AdUtils.onAdFailedToLoad(this, adError)
    }

    override fun onAdClicked(baseAd: m0_2) {
        onAdClicked()
    }

    /**
     * For the kind 2 SDK, start counts as shown, impression as revenue paid, and end as closed.
     */
    override fun onAdStart(baseAd: m0_2) {
        onAdShown()
    }

    override fun onAdImpression(baseAd: m0_2) {
        onAdRevenuePaid()
    }

    override fun onAdLoaded(baseAd: m0_2) {
        creativeIdentifier = baseAd.creativeId
        onAdLoaded()
    }

    override fun onAdDismissed() {
        when (adKind) {
            3 -> onAdClosed()
            else -> onAdClosed()
        }
    }

    override fun onAdLoaded(ad: InterstitialAd) {
        // Storing the loaded Yandex ad in requestData makes isAdCached true for kind 3 and gives
        // showAd the object to play; the rewarded overload does the same for kind 4.
        requestData = ad
        onAdLoaded()
    }

    override fun onAdLoaded(ad: RewardedAd) {
        requestData = ad
        onAdLoaded()
    }

    override fun onAdFailedToLoad(error: AdRequestError) {
        when (adKind) {
            // Yandex load errors and impressions are both passed to YandexAdapterHelper together
            // with this adapter.
            3 -> YandexAdapterHelper.reportLoadError(this, error)
            else -> YandexAdapterHelper.reportLoadError(this, error)
        }
    }

    override fun onAdImpression(data: ImpressionData?) {
        when (adKind) {
            3 -> YandexAdapterHelper.reportImpression(this, data)
            else -> YandexAdapterHelper.reportImpression(this, data)
        }
    }

    override fun onAdFailedToShow(error: AdError) {
        when (adKind) {
            // Yandex show failures become an Exception that carries the error description.
            3 -> onAdFailedToShow(Exception(error.description))
            else -> onAdFailedToShow(Exception(error.description))
        }
    }

    override fun onRewarded(reward: Reward) {
        // A Yandex reward counts as completion, and closing is reported separately by
        // onAdDismissed.
        onAdCompleted()
    }

    override fun onAdLeftApplication(baseAd: m0_2) {
    }

    override fun onAdEnd(baseAd: m0_2) {
        onAdClosed()
    }

    override fun onAdFailedToPlay(baseAd: m0_2, adError: h3_2) {
        // These three codes are reported as an Error built from the error message. Any other code
        // passes adError itself to onAdFailedToShow.
        when(adError.code) {
            307,
            10015,
            10038 -> onAdFailedToShow(Error(adError.errorMessage))
            else -> onAdFailedToShow(adError)
        }
    }

    override fun requestAd() {
        when (adKind) {
            0 -> requestMainThread()
            1 -> requestMainThread()
            2 -> {
                // Kind 2 loads right here with the application context rather than through
                // requestMainThread, and the request is kept in adHandler for showAd.
                val request = a1_2(
                    getContext().applicationContext,
                    placementId
                )
                request.setAdListener(this)
                request.load(requestData as String)
                adHandler = request
            }
            3 -> requestMainThread()
            else -> requestMainThread()
        }
    }

    override fun showAd(activity: Activity) {
        when (adKind) {
            0 -> {
                // The Mintegral kinds show only when the handler exists and isBidReady is true;
                // otherwise onAdNotReadyToShow is reported.
                val adController = adHandler as MBBidNewInterstitialHandler?
                if (adController != null && adController.isBidReady)
                    adController.showFromBid()
                else onAdNotReadyToShow()
            }
            1 -> {
                val adController = adHandler as MBBidRewardVideoHandler?
                if (adController != null && adController.isBidReady)
                    adController.showFromBid()
                else onAdNotReadyToShow()
            }
            2 -> {
                // A null handler means requestAd has not run yet or disposeAd has cleared it.
                val response = adHandler as q0_2?
                if (response == null) onAdNotReadyToShow()
                else response.play(activity)
             }
            3 -> {
                val response = requestData as InterstitialAd?
                if (response == null) onAdNotReadyToShow()
                else {
                    // The event listener is attached only at show time, so show, click,
                    // impression, reward and dismiss callbacks reach this adapter.
                    response.setAdEventListener(this)
                    response.show(activity)
                }
            }
            else -> {
                val response = requestData as RewardedAd?
                if (response == null) onAdNotReadyToShow()
                else {
                    response.setAdEventListener(this)
                    response.show(activity)
                }
            }
        }
    }

    /**
     * Every kind runs the base dispose and drops adHandler. The Mintegral kinds first detach this
     * listener from the handler, and the Yandex kinds also clear the loaded ad so isAdCached turns
     * false. Kinds 0 to 2 keep requestData, because the next request reads the ids or string from
     * it.
     */
    override fun disposeAd() {
        when (adKind) {
            1 -> {
                super.disposeAd()
                (adHandler as MBBidRewardVideoHandler?)?.setRewardVideoListener(null)
                adHandler = null
            }
            0 -> {
                super.disposeAd()
                (adHandler as MBBidNewInterstitialHandler?)?.setInterstitialVideoListener(null)
                adHandler = null
            }
            2 -> {
                super.disposeAd()
                adHandler = null
            }
            3 -> {
                super.disposeAd()
                requestData = null
                adHandler = null
            }
            else -> {
                super.disposeAd()
                requestData = null
                adHandler = null
            }
        }
    }
}
