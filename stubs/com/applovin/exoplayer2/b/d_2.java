// Stand-in for one of AppLovin's bundled ExoPlayer Bundleables (obfuscated name): restored from a Bundle, holding a copy of its entries.
package com.applovin.exoplayer2.b;

import android.os.Bundle;

import com.applovin.exoplayer2.g_2;

public final class d_2 extends g_2.BundleCopy {
    private d_2(Bundle bundle) {
        super(bundle);
    }

    public static d_2 a(Bundle bundle) {
        return new d_2(bundle);
    }
}
