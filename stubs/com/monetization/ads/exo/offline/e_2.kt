// Stand-in for Yandex's media downloader (obfuscated com.monetization.ads.exo.offline.e_2): keeps the last cache progress it is handed.
package com.monetization.ads.exo.offline

class e_2 {
    @JvmField var bytesCached = 0L

    companion object {
        @JvmStatic
        fun a(downloader: e_2, requestLength: Long, bytesCached: Long, newBytesCached: Long) {
            downloader.bytesCached = bytesCached
        }
    }
}
