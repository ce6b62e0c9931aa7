// Stand-in for the Unity Ads banner view: only passed to the adapter's callbacks.
package com.unity3d.services.banners

import android.content.Context
import android.widget.FrameLayout

class BannerView(context: Context) : FrameLayout(context)
