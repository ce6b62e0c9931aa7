/*
 * Keeps references to the icon, media and ad-choices views and to every clickable view, so a
 * network can register them once the layout is built.
 */
package com.velvovik.sdk.nativead

import android.content.Context
import android.view.View
import com.velvovik.internal.impl.NativeAdContainer

// The view a native ad is shown in, with the asset views the network registers.
class NativeAdView(context: Context?) : NativeAdContainer(context) {
    var iconView: View? = null
    var mediaView: android.view.ViewGroup? = null
    var adChoicesView: android.view.ViewGroup? = null
    val clickableViews = ArrayList<View>()
}
