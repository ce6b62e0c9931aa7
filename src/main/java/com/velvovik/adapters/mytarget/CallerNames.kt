package com.velvovik.adapters.mytarget

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import com.google.android.material.textfield.TextInputLayout
import com.velvovik.adapters.vungle.VungleInterstitialAd
import com.velvovik.adapters.vungle.VungleNativeAd
import com.velvovik.mediation.MediationAdapter
import com.velvovik.mediation.bidding.BiddingAd
import com.velvovik.sdk.base.a_2
import com.velvovik.sdk.nativead.NativeAd

// Other names this package's files use for members declared elsewhere.
internal val MediationAdapter.context: Context
    get() = getContext()

internal fun BiddingAd.getBidId() = bidId

internal var MyTargetBidder.winUrl: String?
    get() = burl
    set(value) { burl = value }

internal var MyTargetBidder.noticeUrl: String?
    get() = burl
    set(value) { burl = value }

internal fun BiddingAd.onRequestError(message: String) = onRequestFailed(message, 0, -1)

internal fun BiddingAd.Companion.onPingBidWin(url: String, body: String?) = sendNotice(url, body)

internal fun a_2.postDelayed(delay: Int, task: Runnable) = mainHandler.postDelayed(delay, task)

internal fun a_2.post(task: Runnable) = postOnMain(task)

internal fun NativeAd.setvotes(votes: Int) {
    ratingCount = votes
}

internal var NativeAd.icon: Drawable?
    get() = iconDrawable
    set(value) { iconDrawable = value }

internal var VungleInterstitialAd.view: View?
    get() = adView
    set(value) { adView = value }

internal var VungleInterstitialAd.nativeAd: VungleNativeAd?
    get() = natvieAd
    set(value) { natvieAd = value }

// The layout whose size changed.
internal val TextInputLayout.e: View
    get() = this

internal var MyTargetNativeAd.handler: d7.f_2?
    get() = nativeAd
    set(value) { nativeAd = value }

internal var VungleNativeAd.handler: com.vungle.ads.NativeAd?
    get() = vungleAd
    set(value) { vungleAd = value }

internal fun MyTargetNativeAd.unregister() = destroy()

internal fun com.velvovik.sdk.nativead.NativeAdView.getClickableViews() = clickableViews
