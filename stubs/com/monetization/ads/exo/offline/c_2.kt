// Stand-in for Yandex's media download manager (obfuscated com.monetization.ads.exo.offline.c_2): keeps the requirements its watcher reports unmet.
package com.monetization.ads.exo.offline

import com.yandex.mobile.ads.impl.t51

class c_2 {
    @JvmField var notMetRequirements = 0

    companion object {
        @JvmStatic
        fun a(manager: c_2, watcher: t51?, notMetRequirements: Int) {
            manager.notMetRequirements = notMetRequirements
        }
    }
}
