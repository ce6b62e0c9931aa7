/*
 * Holds a native ad's assets for adapters to fill in and renderers to read; each network supplies
 * its own destroy.
 */
package com.velvovik.sdk.nativead

import android.graphics.drawable.Drawable
import android.net.Uri

// A loaded native ad's text assets.
abstract class NativeAd {
    var title: String? = null
    var description: String? = null
    var callToAction: String? = null

    // The other assets and the teardown the network adapters use.
    var advertiser: String? = null
    var store: String? = null
    var age: String? = null
    var disclaimer: String? = null
    var privacyInfo: String? = null
    var rating: Double? = null
    var ratingCount: Int? = null
    var iconDrawable: Drawable? = null
    var iconUri: Uri? = null
    var mainImage: Drawable? = null
    var mainImageUri: Uri? = null
    var hasVideo = false
    /**
     * Starts at 16:9, about 1.78, until an adapter sets it.
     */
    var mediaAspectRatio = 16f / 9f
    var layoutType = 0
    var adChoicesPlacement = 1

    abstract fun destroy()
}
