// Stand-in for the Mintegral SDK's MBMediaView: a frame holding the campaign, reporting clicks to its listener.
package com.mbridge.msdk.nativex.view

import android.content.Context
import android.widget.FrameLayout
import com.mbridge.msdk.out.Campaign
import com.mbridge.msdk.out.OnMBMediaViewListener

class MBMediaView(context: Context) : FrameLayout(context) {
    private var campaign: Campaign? = null
    private var listener: OnMBMediaViewListener? = null

    /**
     * Empty here; Mintegral's media view switches its video sound on or off.
     */
    fun setVideoSoundOnOff(on: Boolean) {}
    fun setNativeAd(campaign: Campaign) { this.campaign = campaign }
    fun setOnMediaViewListener(listener: OnMBMediaViewListener?) {
        this.listener = listener
        setOnClickListener { this.listener?.onVideoAdClicked(campaign) }
    }

    fun destory() {
        listener = null
        campaign = null
    }
}
