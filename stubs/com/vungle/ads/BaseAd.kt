// Stand-in for the Vungle SDK's ads (BaseAd == m0_2, VungleError == h3_2): load from bid markup, play, callbacks on the main thread.
package com.vungle.ads

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import x7.MediaView

class VungleError(val code: Int, val errorMessage: String) : Exception(errorMessage)

class z0_2(message: String) : Exception(message)

interface n0_2 {
    fun onAdLoaded(baseAd: BaseAd)
    fun onAdStart(baseAd: BaseAd)
    fun onAdImpression(baseAd: BaseAd)
    fun onAdClicked(baseAd: BaseAd)
    fun onAdEnd(baseAd: BaseAd)
    fun onAdLeftApplication(baseAd: BaseAd)
    fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError)
    fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError)
}

interface NativeAdListener : n0_2
interface x0_2 : n0_2
interface RewardedAdListener : x0_2 {
    fun onAdRewarded(baseAd: BaseAd)
}

abstract class BaseAd(val context: Context, val placementId: String) {
    var creativeId: String? = null
    var adMarkup: String? = null
    protected var listener: n0_2? = null

    fun setAdListener(listener: n0_2?) {
        this.listener = listener
    }

    /** No placement id or no markup: code 10001 (no serve); else the markup's ad is ready. */
    fun load(adMarkup: String?) {
        post {
            val l = listener ?: return@post
            if (placementId.isEmpty() || adMarkup.isNullOrEmpty()) {
                l.onAdFailedToLoad(this, VungleError(10001, "No ad for '$placementId'"))
            } else {
                this.adMarkup = adMarkup
                creativeId = "vungle-" + adMarkup.hashCode().toUInt().toString(16)
                onLoaded()
                l.onAdLoaded(this)
            }
        }
    }

    open fun onLoaded() {}

    fun canPlayAd() = adMarkup != null

    /** A click is reported when the system property standin.click is true. */
    internal fun click() {
        if (java.lang.Boolean.getBoolean("standin.click")) listener?.onAdClicked(this)
    }
}

abstract class q0_2(context: Context, placementId: String) : BaseAd(context, placementId) {
    /** Start, impression, click on request, reward for rewarded ads, end; unloaded ads fail with 307. */
    fun play(context: Context?) {
        post {
            val l = listener ?: return@post
            if (!canPlayAd()) {
                l.onAdFailedToPlay(this, VungleError(307, "Ad not loaded"))
                return@post
            }
            adMarkup = null
            l.onAdStart(this)
            l.onAdImpression(this)
            click()
            if (l is RewardedAdListener) l.onAdRewarded(this)
            l.onAdEnd(this)
        }
    }
}

class a1_2(context: Context, placementId: String) : q0_2(context, placementId)

class RewardedAd(context: Context, placementId: String) : q0_2(context, placementId) {
    /**
     * Ignored here; the Vungle SDK sends this user id with its rewarded-ad reward reporting.
     */
    fun setUserId(id: String) {}
}

enum class b0_2 { BANNER, BANNER_LEADERBOARD, VUNGLE_MREC }

class i0_2(context: Context) : RelativeLayout(context)

class y_2(context: Context, placementId: String, size: b0_2) : BaseAd(context, placementId) {
    var bannerView: i0_2? = null

    override fun onLoaded() {
        bannerView = i0_2(context).apply { setOnClickListener { click() } }
    }

    fun finishAd() {
        bannerView = null
        adMarkup = null
    }
}

class NativeAd(context: Context, placementId: String) : BaseAd(context, placementId) {
    /**
     * Ignored here; the Vungle SDK uses it to place the ad options icon in a corner.
     */
    fun setAdOptionsPosition(position: Int) {}
    val adTitle get() = if (adMarkup == null) "" else "Ad $placementId"
    val adBodyText get() = adMarkup ?: ""
    val adCallToActionText get() = if (adMarkup == null) "" else "Open"
    /**
     * Always null here, where the Vungle native ad returns the app rating when the ad carries one.
     */
    val adStarRating: Double? get() = null
    val adSponsoredText get() = ""
    val appIcon get() = ""
    private var views: List<View>? = null

    /** Clicks on the given views are reported (standin.click applies). */
    fun registerViewForInteraction(root: FrameLayout, mediaView: MediaView, iconView: View?, views: List<View>) {
        views.forEach { it.setOnClickListener { click() } }
        this.views = views
    }

    fun unregisterView() {
        views?.forEach { it.setOnClickListener(null) }
        views = null
    }
}

typealias m0_2 = BaseAd
typealias h3_2 = VungleError
