// Stand-in for the Div layout library's tooltip touch handler: a touch outside the popup dismisses it.
package com.yandex.div.core.tooltip

import android.view.MotionEvent
import android.view.View
import com.yandex.div.core.util.SafePopupWindow

fun a(popup: SafePopupWindow, view: View, event: MotionEvent): Boolean {
    if (event.action != MotionEvent.ACTION_OUTSIDE) return false
    popup.dismiss()
    return true
}
