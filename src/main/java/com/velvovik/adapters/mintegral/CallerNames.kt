package com.velvovik.adapters.mintegral

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import com.velvovik.mediation.BaseAdapter
import com.velvovik.mediation.MediationAdapter
import com.velvovik.mediation.bidding.BiddingAd
import com.velvovik.sdk.nativead.NativeAd

// Other names this package's files use for members declared elsewhere.
internal val MediationAdapter.context: Context
    get() = getContext()

@JvmName("setWaitForPaymentsCall")
internal fun MediationAdapter.setWaitForPayments(wait: Boolean) {
    isWaitForPayments = wait
}

internal var MediationAdapter.waitForPayments: Boolean
    get() = isWaitForPayments
    set(value) { isWaitForPayments = value }

internal fun BaseAdapter.setCreativeIdentifier(id: String?) {
    creativeIdentifier = id
}

internal fun BiddingAd.hasAd() = agent != null

internal var NativeAd.imageDrawable: Drawable?
    get() = mainImage
    set(value) { mainImage = value }

internal var NativeAd.imageUri: Uri?
    get() = mainImageUri
    set(value) { mainImageUri = value }

internal typealias MintegralNativeListener = com.mbridge.msdk.out.OnMBMediaViewListener

internal val com.velvovik.sdk.base.a_2.main: androidx.loader.content.j_2
    get() = mainHandler
