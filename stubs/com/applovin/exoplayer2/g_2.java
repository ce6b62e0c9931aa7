// Stand-in for AppLovin's bundled ExoPlayer Bundleable (obfuscated name): an object restored from a Bundle by its a_2 creator.
package com.applovin.exoplayer2;

import android.os.Bundle;

public interface g_2 {
    interface a_2 {
        g_2 fromBundle_2(Bundle bundle);
    }

    /** Stand-in helper (not a library class): a Bundleable holding a copy of the Bundle it was restored from. */
    abstract class BundleCopy implements g_2 {
        public final Bundle values;

        protected BundleCopy(Bundle bundle) {
            values = new Bundle(bundle);
        }
    }
}
