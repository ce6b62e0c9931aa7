/*
 * Wraps a loaded Vungle native ad for display in the SDK's NativeAdView. registerView needs an ad
 * that is set and can still play. It reuses the media view's first child if that is already a
 * MediaView, or otherwise creates one, and adds it to the clickable views. It then passes the
 * ad-options container, media view, icon and clickable list to the SDK. destroy unregisters the
 * views and drops the ad.
 */
package com.velvovik.adapters.vungle

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.velvovik.mediation.BaseNativeAd
import com.velvovik.sdk.nativead.NativeAdView
import com.vungle.ads.NativeAd
import kotlin.math.roundToInt
import x7.MediaView

class VungleNativeAd : BaseNativeAd() {
    var vungleAd: NativeAd? = null

    override fun registerView(view: NativeAdView) {
        val ad = vungleAd ?: throw UnsupportedOperationException()
        if (!ad.canPlayAd()) throw IllegalStateException()

        val mediaControl = view.mediaView?.getChildAt(0) as? MediaView
            ?: MediaView(view.context)

        val viewList = view.clickableViews
        viewList.add(mediaControl)
        // If there is no FrameLayout inside the ad-choices view, the whole ad view is used
        // instead.
        val adOptionView = (view.adChoicesView?.getChildAt(0) as? FrameLayout) ?: view

        ad.registerViewForInteraction(
            adOptionView,
            mediaControl,
            view.iconView,
            viewList
        )
    }

    override fun createMediaView(context: Context): View {
        return MediaView(context)
    }

    override fun createIconView(context: Context): View {
        val view = FrameLayout(context)
        // 20 dp in pixels; for example, at density 2.75 this is 55 px.
        val size = (context.resources.displayMetrics.density * 20f).roundToInt()
        view.layoutParams = ViewGroup.LayoutParams(size, size)
        return view
    }

    override fun destroy() {
        vungleAd?.unregisterView()
        vungleAd = null
    }
}
