// Stand-in for a myTarget component (obfuscated z0_2): only its no-argument callback.
package com.my.target

class z0_2 {
    interface a_2 {
        fun a()
    }
}
