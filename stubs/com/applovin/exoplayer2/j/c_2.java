// Stand-in for two of AppLovin's bundled ExoPlayer Bundleables nested in c_2 (obfuscated names): restored from a Bundle, holding a copy of its entries.
package com.applovin.exoplayer2.j;

import android.os.Bundle;

import com.applovin.exoplayer2.g_2;

public final class c_2 {
    public static final class c_3 extends g_2.BundleCopy {
        private c_3(Bundle bundle) {
            super(bundle);
        }

        public static c_3 b(Bundle bundle) {
            return new c_3(bundle);
        }
    }

    public static final class e_2 extends g_2.BundleCopy {
        private e_2(Bundle bundle) {
            super(bundle);
        }

        public static e_2 a(Bundle bundle) {
            return new e_2(bundle);
        }
    }
}
