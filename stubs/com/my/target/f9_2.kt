// Stand-in for a myTarget ad view (obfuscated f9_2): g handles a touch on it, a release clicks it.
package com.my.target

import android.view.MotionEvent
import android.view.View

class f9_2 {
    companion object {
        @JvmStatic
        fun g(adView: f9_2, view: View, event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_UP) view.performClick()
            return true
        }
    }
}
