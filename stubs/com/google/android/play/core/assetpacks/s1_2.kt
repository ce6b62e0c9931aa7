// Stand-in for Play Core asset delivery's thread factory s1_2 (obfuscated name): named threads.
package com.google.android.play.core.assetpacks

import java.util.concurrent.ThreadFactory

class s1_2 : ThreadFactory {
    companion object {
        @JvmField
        val a = s1_2()
    }

    override fun newThread(r: Runnable) = Thread(r, "asset-pack-background")
}
