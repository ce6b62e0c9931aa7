// Stand-in for Yandex's media cache writer (obfuscated pi): only its progress listener.
package com.yandex.mobile.ads.impl

class pi {
    interface a_2 {
        fun a(requestLength: Long, bytesCached: Long, newBytesCached: Long)
    }
}
