// Stand-in for a myTarget media view (obfuscated v5_2): a handles a touch for its listener b_2, which is told on release.
package com.my.target

import android.view.MotionEvent
import android.view.View

class v5_2 {
    interface b_2 {
        fun a()
    }

    companion object {
        @JvmStatic
        fun a(listener: b_2, view: View, event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_UP) listener.a()
            return true
        }
    }
}
