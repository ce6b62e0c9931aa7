// Stand-in for one of AppLovin's bundled ExoPlayer Bundleables (obfuscated name): restored from a Bundle, holding a copy of its entries.
package com.applovin.exoplayer2.j;

import android.os.Bundle;

import com.applovin.exoplayer2.g_2;

public final class i_2 extends g_2.BundleCopy {
    private i_2(Bundle bundle) {
        super(bundle);
    }

    public static i_2 a(Bundle bundle) {
        return new i_2(bundle);
    }
}
