// Stand-in for Material's end-icon delegate (obfuscated c_2): t() sets whether its end icon shows.
package com.google.android.material.textfield

class c_2 {
    var endIconVisible = false
        private set

    fun t(visible: Boolean) { endIconVisible = visible }
}
