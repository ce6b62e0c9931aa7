// Stand-in for one of AppLovin's bundled ExoPlayer Bundleables (obfuscated name): restored from a Bundle, holding a copy of its entries.
// (a_2 inside this class names g_2.a_2, hence the full names)
package com.applovin.exoplayer2.i;

import android.os.Bundle;

import com.applovin.exoplayer2.g_2;

public final class a_2 extends g_2.BundleCopy {
    private a_2(Bundle bundle) {
        super(bundle);
    }

    public static com.applovin.exoplayer2.i.a_2 a(Bundle bundle) {
        return new com.applovin.exoplayer2.i.a_2(bundle);
    }
}
