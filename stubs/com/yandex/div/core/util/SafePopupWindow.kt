// Stand-in for the Div layout library's popup window (a plain PopupWindow).
package com.yandex.div.core.util

import android.widget.PopupWindow

open class SafePopupWindow : PopupWindow()
