// Stand-in for a myTarget component (obfuscated d3_2): only its no-argument callback.
package com.my.target

class d3_2 {
    interface b_2 {
        fun c()
    }
}
