// Stand-in for the Mintegral SDK's CampaignEx: a campaign with an encoded video url.
package com.mbridge.msdk.foundation.entity

import com.mbridge.msdk.out.Campaign

class CampaignEx(appName: String, appDesc: String, val videoUrlEncode: String?) : Campaign(appName, appDesc)
