// Stand-in for Yandex's media requirements watcher (obfuscated t51): only its listener.
package com.yandex.mobile.ads.impl

class t51 {
    interface b_2 {
        fun a(watcher: t51?, notMetRequirements: Int)
    }
}
