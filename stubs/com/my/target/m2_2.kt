// Stand-in for a myTarget component (obfuscated m2_2): only its on/off callback.
package com.my.target

class m2_2 {
    interface a_2 {
        fun a(value: Boolean)
    }
}
