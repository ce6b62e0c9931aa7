// Stand-in for a myTarget component (obfuscated d7_2): keeps the last on/off value it is handed.
package com.my.target

class d7_2 {
    @JvmField var value: Boolean? = null

    companion object {
        @JvmStatic
        fun a(target: d7_2, value: Boolean) {
            target.value = value
        }
    }
}
