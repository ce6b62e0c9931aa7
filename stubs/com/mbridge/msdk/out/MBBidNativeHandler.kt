// Stand-in for the Mintegral SDK's bid native handler: loads one campaign from a bid token, reports clicks on registered views.
package com.mbridge.msdk.out

import android.content.Context
import android.view.View

class MBBidNativeHandler(private val properties: MutableMap<String, Any>, context: Context) {
    private var listener: NativeListener.NativeAdListener? = null
    var creativeIdWithUnitId: String? = null

    fun setAdListener(listener: NativeListener.NativeAdListener?) { this.listener = listener }

    /**
     * Builds campaigns locally from the unit id instead of fetching the bid's ad from Mintegral's
     * servers.
     */
    fun bidLoad(token: String?) {
        post {
            val ids = MBridgeIds(properties["placement_id"] as String, properties["unit_id"] as String)
            creativeIdWithUnitId = checkToken(ids, token)
            val l = listener ?: return@post
            if (creativeIdWithUnitId == null) l.onAdLoadError("EXCEPTION_RETURN_EMPTY: no ad for unit '${ids.unitId}'")
            else l.onAdLoaded(List((properties["ad_num"] as? Int) ?: 1) { Campaign("Ad ${ids.unitId}", "Native ad $it") }, 0)
        }
    }

    fun registerView(view: View, views: List<View>?, campaign: Campaign) {
        (views ?: listOf(view)).forEach { v ->
            v.setOnClickListener { listener?.onAdClick(campaign) }
        }
        listener?.onLoggingImpression(0)
    }

    fun unregisterView(view: View?, views: List<View>, campaign: Campaign) {
        views.forEach { it.setOnClickListener(null) }
    }

    fun bidRelease() { creativeIdWithUnitId = null }

    companion object {
        @JvmStatic
        fun getNativeProperties(placementId: String, unitId: String): MutableMap<String, Any> =
            hashMapOf("placement_id" to placementId, "unit_id" to unitId)
    }
}
