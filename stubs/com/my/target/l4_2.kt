// Stand-in for a myTarget component (obfuscated l4_2): h counts the calls it gets.
package com.my.target

class l4_2 {
    @JvmField var calls = 0

    fun h() {
        calls++
    }
}
