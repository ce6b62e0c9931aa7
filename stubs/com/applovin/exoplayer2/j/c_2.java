// Stand-in for two of AppLovin's bundled ExoPlayer Bundleables nested in c_2 (obfuscated names): restored from a Bundle, holding a copy of its entries.
package com.applovin.exoplayer2.j;

import android.os.Bundle;

import com.applovin.exoplayer2.g_2;

public final class c_2 {
    public static final class c_3 implements g_2 {
        public final Bundle values;

        private c_3(Bundle bundle) {
            values = new Bundle(bundle);
        }

        public static c_3 b(Bundle bundle) {
            return new c_3(bundle);
        }
    }

    public static final class e_2 implements g_2 {
        public final Bundle values;

        private e_2(Bundle bundle) {
            values = new Bundle(bundle);
        }

        public static e_2 a(Bundle bundle) {
            return new e_2(bundle);
        }
    }
}
