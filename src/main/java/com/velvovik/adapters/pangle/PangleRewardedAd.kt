/*
 * The agent extends BannerAdapter and returns nativeView from getView, which stays null until a
 * view is set. PangleNativeAd copies the ad's title and description when constructed and does
 * nothing on registerView or destroy.
 */
package com.velvovik.adapters.pangle

import android.view.View
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.velvovik.mediation.BannerAdapter
import com.velvovik.mediation.BaseNativeAd
import com.velvovik.sdk.nativead.NativeAdView

// A Pangle agent: the loaded ad and, for a native ad, the view built from it (AdTaskRunnable type 1).
class PangleRewardedAd(placementId: String) : BannerAdapter(placementId) {
    /**
     * Untyped, so it can hold whichever Pangle ad object was loaded.
     */
    var loadedAd: Any? = null
    var nativeView: View? = null

    override fun getView(): View? = nativeView
}

// A Pangle native ad's assets.
class PangleNativeAd(val ad: PAGNativeAd, val adapter: PangleRewardedAd) : BaseNativeAd() {
    init {
        title = ad.title
        description = ad.description
    }

    override fun registerView(view: NativeAdView) {}

    override fun destroy() {}
}
