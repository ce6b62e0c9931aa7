/*
 * Maps one Mintegral Campaign onto BaseNativeAd fields and ties it to the MBBidNativeHandler that
 * registers clicks. The init block copies the text, rating, icon and image data, and accepts URLs
 * only when they are non-empty. registerView, createMediaView and getAdChoicesView then work from
 * the stored campaign. destroy unregisters the views, releases the handler and clears every
 * reference, so afterwards those calls return null or throw.
 */
package com.velvovik.adapters.mintegral

import android.content.Context
import android.net.Uri
import android.view.View
import com.velvovik.mediation.BaseNativeAd
import com.velvovik.sdk.nativead.NativeAdView
import com.mbridge.msdk.foundation.entity.CampaignEx
import com.mbridge.msdk.nativex.view.MBMediaView
import com.mbridge.msdk.out.Campaign
import com.mbridge.msdk.out.MBBidNativeHandler
import com.mbridge.msdk.out.OnMBMediaViewListener
import com.mbridge.msdk.widget.MBAdChoice
import java.util.ArrayList

class MintegralNativeAd(
    ad: Campaign,
    var bidHandler: MBBidNativeHandler?,
    listener: OnMBMediaViewListener
): BaseNativeAd() {

    /**
     * Nullable so that destroy can drop it; each method that needs it checks for null first.
     */
    var campaign: Campaign?
    var clickableViews: ArrayList<View>? = null
    /**
     * Built once by createMediaView and reused on later calls until destroy.
     */
    var mediaView: MBMediaView? = null
    val mediaViewListener: OnMBMediaViewListener = listener

    init {
        campaign = ad
        title = ad.appName
        description = ad.appDesc
        callToAction = ad.adCall
        rating = ad.rating
        ratingCount = ad.numberRating
        privacyInfo = null

        iconDrawable = ad.iconDrawable
        val iconUrl = ad.iconUrl
        // The icon URL is rejected when blank or equal to the text "null", while the image URL
        // below only needs to be non-empty.
        if (iconUrl != null && iconUrl.trim().isNotEmpty() && iconUrl != "null") {
            iconUri = Uri.parse(ad.iconUrl)
        }

        mainImage = ad.bigDrawable
        val imageUrl = ad.imageUrl
        if (!imageUrl.isNullOrEmpty()) {
            mainImageUri = Uri.parse(ad.imageUrl)
        }

        // hasVideo is true for any Campaign that is not a CampaignEx. For a CampaignEx it is true
        // only when videoUrlEncode is non-blank and not "null".
        hasVideo = ad !is CampaignEx || ad.videoUrlEncode.let { it != null && it.trim().isNotEmpty() && it != "null" }

        val packageName = ad.packageName
        if (!packageName.isNullOrEmpty()) {
            // store gets a fixed name whenever the campaign has any package name.
            store = "Google Play"
        }

        layoutType = 0
    }

    override fun getAdChoicesView(context: Context): View? {
        val ad = campaign ?: return null
        return MBAdChoice(context).apply {
            setCampaign(ad)
        }
    }

    override fun registerView(view: NativeAdView) {
        val ad = campaign
        val adHandler = bidHandler
        if (ad == null || adHandler == null)
            // Registering needs both the campaign and the handler, so calling this after destroy
            // throws.
            throw UnsupportedOperationException()

        // The clickable views are saved so that destroy can pass the same list to unregisterView.
        clickableViews = view.clickableViews
        adHandler.registerView(view, clickableViews, ad)
    }

    override fun createMediaView(context: Context): View? {
        val ad = campaign
        // Only the first call with a live campaign builds the view. Later calls, even with another
        // context, return the same view.
        if (mediaView == null && ad != null) {
            mediaView = MBMediaView(context).apply {
                setVideoSoundOnOff(false)
                setNativeAd(ad)
                setOnMediaViewListener(mediaViewListener)
            }
        }
        return mediaView
    }

    override fun destroy() {
        // Handler cleanup runs once because bidHandler is nulled at the end. unregisterView runs
        // only if registerView stored the views.
        bidHandler?.let {
            val clickViews = clickableViews
            val adCampaign = campaign
            if (clickViews != null && adCampaign != null)
                it.unregisterView(null, clickViews, adCampaign)
            it.bidRelease()
            it.setAdListener(null)
            bidHandler = null
        }
        mediaView?.destory()
        mediaView = null
        clickableViews = null
        campaign = null
    }

}
