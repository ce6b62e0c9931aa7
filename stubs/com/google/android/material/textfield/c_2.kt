// Stand-in for Material's end-icon delegate (obfuscated c_2): t() (show the end icon) has no icon to show here.
package com.google.android.material.textfield

class c_2 {
    fun t(visible: Boolean) {}
}
