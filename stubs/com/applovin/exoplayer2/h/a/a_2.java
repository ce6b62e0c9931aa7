// Stand-in for one of AppLovin's bundled ExoPlayer Bundleables and its nested one (obfuscated names): restored from a Bundle, holding a copy of its entries.
// (a_2 inside this class names g_2.a_2, hence the full names)
package com.applovin.exoplayer2.h.a;

import android.os.Bundle;

import com.applovin.exoplayer2.g_2;

public final class a_2 extends g_2.BundleCopy {
    private a_2(Bundle bundle) {
        super(bundle);
    }

    public static com.applovin.exoplayer2.h.a.a_2 a(Bundle bundle) {
        return new com.applovin.exoplayer2.h.a.a_2(bundle);
    }

    public static final class a_3 extends g_2.BundleCopy {
        private a_3(Bundle bundle) {
            super(bundle);
        }

        public static a_3 a(Bundle bundle) {
            return new a_3(bundle);
        }
    }
}
