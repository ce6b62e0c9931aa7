// Stand-in for the Mintegral SDK's AdChoices view: a frame holding its campaign.
package com.mbridge.msdk.widget

import android.content.Context
import android.widget.FrameLayout
import com.mbridge.msdk.out.Campaign

class MBAdChoice(context: Context) : FrameLayout(context) {
    private var campaign: Campaign? = null
    fun setCampaign(campaign: Campaign) { this.campaign = campaign }
}
