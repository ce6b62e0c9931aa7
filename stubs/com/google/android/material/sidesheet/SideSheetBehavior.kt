// Stand-in for Material's SideSheetBehavior: h its state (2 settling), i its drag helper (g() still settling), a() sets the state.
package com.google.android.material.sidesheet

import android.view.View

class SideSheetBehavior<V : View> {
    class DragHelper(var settling: Boolean) {
        fun g() = settling
    }

    @JvmField var h = 0
    @JvmField var i: DragHelper? = null

    fun a(state: Int) { h = state }
}
