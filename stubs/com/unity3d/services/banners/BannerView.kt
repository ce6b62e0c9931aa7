// Stand-in for the Unity Ads banner view: a frame with its placement id.
package com.unity3d.services.banners

import android.content.Context
import android.widget.FrameLayout

class BannerView(context: Context, val placementId: String) : FrameLayout(context)
