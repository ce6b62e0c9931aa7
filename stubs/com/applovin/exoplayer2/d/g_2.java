// Stand-in for AppLovin's bundled ExoPlayer DRM event dispatcher (obfuscated names): records which event methods were called.
package com.applovin.exoplayer2.d;

import java.util.ArrayList;
import java.util.List;

public interface g_2 {
    class a_2 {
        public final List<String> calls = new ArrayList<>();

        public void hG() {
            calls.add("hG");
        }

        public void hH() {
            calls.add("hH");
        }

        public void hI() {
            calls.add("hI");
        }
    }
}
