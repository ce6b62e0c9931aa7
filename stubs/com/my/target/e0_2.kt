// Stand-in for a myTarget view controller (obfuscated e0_2): g counts the callbacks it gets; e_2.a_2 is that callback.
package com.my.target

import android.view.MotionEvent
import android.view.View

class e0_2 {
    @JvmField var callbacks = 0

    class e_2 {
        interface a_2 {
            fun a()
        }
    }

    companion object {
        @JvmStatic
        fun g(controller: e0_2) {
            controller.callbacks++
        }

        // A touch on the controller's view: a release clicks it.
        @JvmStatic
        fun a(controller: e_2, view: View, event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_UP) view.performClick()
            return true
        }
    }
}
