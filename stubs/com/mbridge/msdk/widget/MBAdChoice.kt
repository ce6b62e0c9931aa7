// Stand-in for the Mintegral SDK's AdChoices view: a plain frame; the campaign it is given has no AdChoices info here.
package com.mbridge.msdk.widget

import android.content.Context
import android.widget.FrameLayout
import com.mbridge.msdk.out.Campaign

class MBAdChoice(context: Context) : FrameLayout(context) {
    fun setCampaign(campaign: Campaign) {}
}
