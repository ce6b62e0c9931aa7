// Stand-in for Material's dropdown end-icon delegate (obfuscated i_2): o last toggle time, m popup dirty, u() shows/hides the popup.
package com.google.android.material.textfield

import android.widget.AutoCompleteTextView

class i_2 {
    @JvmField var o = 0L
    @JvmField var m = false
    var popupShown = false

    // The dropdown's text view, and t() applying a popup state (added by h6 for AdTaskRunnable).
    lateinit var h: AutoCompleteTextView
    fun t(showing: Boolean) { popupShown = showing }

    fun u() {
        if (!m) popupShown = !popupShown
    }
}
