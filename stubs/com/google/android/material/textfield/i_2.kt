// Stand-in for Material's dropdown end-icon delegate (obfuscated i_2): o last toggle time, m popup dirty, h its text view; t() and u() (apply / toggle the popup) have no popup here.
package com.google.android.material.textfield

import android.widget.AutoCompleteTextView

class i_2 {
    @JvmField var o = 0L
    @JvmField var m = false
    lateinit var h: AutoCompleteTextView

    fun t(showing: Boolean) {}
    fun u() {}
}
