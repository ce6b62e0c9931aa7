/*
 * Wraps a myTarget native ad for the mediation layer's native view. The caller assigns nativeAd,
 * then the icon and media views are created, and registerView attaches the ad to the view. The
 * media view is created once and reused, which lets registerView include it among the clickable
 * views. destroy unregisters the ad and drops both references.
 */
package com.velvovik.adapters.mytarget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.velvovik.mediation.BaseNativeAd
import com.velvovik.sdk.nativead.NativeAdView
import com.my.target.m6_2

internal class MyTargetNativeAd : BaseNativeAd() {

    var nativeAd: d7.f_2? = null
    private var mediaView: f7.f_2? = null

    override fun destroy() {
        nativeAd?.unregisterView()
        nativeAd = null
        mediaView = null
    }

    override fun registerView(view: NativeAdView) {
        // Registering without an assigned nativeAd throws UnsupportedOperationException.
        val ad = nativeAd ?: throw UnsupportedOperationException()
        val clickableViews = view.clickableViews
        val mediaView = mediaView
        if (mediaView != null) clickableViews.add(mediaView)
        m6_2.a(view, ad)
        ad.b?.a(view, clickableViews, ad.f, mediaView)
    }

    override fun createIconView(context: Context): View? {
        val ad = nativeAd ?: return null
        var image = ad.b?.e() ?: return null
        // No icon view is made when there is no ad or image, or when image.d is false.
        if (!image.d) return null
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        image.n?.let {
            it.a()?.let { bitmap -> imageView.setImageBitmap(bitmap) }
            // The layout params are set only when it.b is positive. Otherwise the view keeps its
            // default params.
            if (it.b > 0) {
                imageView.layoutParams = ViewGroup.LayoutParams(it.b, it.c)
            }
        }
        // Tapping the icon calls the ad's ad-choices click handler.
        imageView.setOnClickListener { ad.handleAdChoicesClick(it.context) }
        return imageView
    }

    override fun createMediaView(context: Context): View? {
        var mediaView = mediaView
        // Reuses the one media view, so repeated calls return the same instance that registerView
        // adds to the clickable views.
        if (mediaView != null) return mediaView
        mediaView = f7.f_2(context)
        this.mediaView = mediaView
        // A non-positive aspect ratio is ignored, and mediaAspectRatio keeps its previous value.
        if (mediaView.getMediaAspectRatio() > 0f) mediaAspectRatio = mediaView.getMediaAspectRatio()
        return mediaView
    }
}
