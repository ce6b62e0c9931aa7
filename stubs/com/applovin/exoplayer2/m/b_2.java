// Stand-in for one of AppLovin's bundled ExoPlayer Bundleables (obfuscated name): restored from a Bundle, holding a copy of its entries.
package com.applovin.exoplayer2.m;

import android.os.Bundle;

import com.applovin.exoplayer2.g_2;

public final class b_2 extends g_2.BundleCopy {
    private b_2(Bundle bundle) {
        super(bundle);
    }

    public static b_2 a(Bundle bundle) {
        return new b_2(bundle);
    }
}
