/*
 * Lets a network's native ad render itself at banner size: createView stacks the icon, text
 * assets, media and ad-choices views in one vertical column inside a NativeAdView, marks the text
 * views clickable, then hands the finished view to the subclass to register with its network. The
 * three view factories default to none, so a subclass overrides only those its network provides.
 */
package com.velvovik.mediation

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import ads.AdSize
import com.velvovik.sdk.nativead.NativeAd
import com.velvovik.sdk.nativead.NativeAdView

// A network's native ad as an adapter builds it: its own views, and the registration of the shown
// view with the network.
abstract class BaseNativeAd : NativeAd() {

    abstract fun registerView(view: NativeAdView)

    open fun getAdChoicesView(context: Context): View? = null

    open fun createMediaView(context: Context): View? = null

    open fun createIconView(context: Context): View? = null

    // Lays out the assets in a NativeAdView of the banner size and registers it; null when the
    // network refuses the view.
    fun createView(adapter: BannerAdapter, size: AdSize): View? {
        val context = adapter.getContext()
        val view = NativeAdView(context)
        val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // The icon is stored on the view and added to the column only when the factory returns
        // one.
        view.iconView = createIconView(context)?.also { column.addView(it) }
        // Null texts are skipped and the order is title, description, call to action, so an ad
        // with only a title gets one TextView.
        listOf(title, description, callToAction).forEach { text ->
            if (text != null) column.addView(TextView(context).also {
                it.text = text
                view.clickableViews += it
            })
        }
        // Media and ad-choices views each get their own FrameLayout, so NativeAdView holds a
        // ViewGroup for each.
        createMediaView(context)?.let { media ->
            view.mediaView = FrameLayout(context).also { it.addView(media); column.addView(it) }
        }
        getAdChoicesView(context)?.let { choices ->
            view.adChoicesView = FrameLayout(context).also { it.addView(choices); column.addView(it) }
        }
        view.addView(column)
        view.layoutParams = adapter.createLayoutParams()
        // Any Throwable from registration, Errors included, is caught and logged here, so callers
        // see a missing view rather than an exception.
        return try {
            registerView(view)
            view
        } catch (e: Throwable) {
            Log.w("CAS.AI", "Native ad register failed: $e")
            null
        }
    }
}
