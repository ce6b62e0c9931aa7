// Stand-in for AppLovin's bundled ExoPlayer video frame release helper (obfuscated m.m_2): a(display) keeps the display's refresh rate (0 without one); b_2.a_2 hears of display changes.
package com.applovin.exoplayer2.m;

import android.view.Display;

public class m_2 {
    public float refreshRate;

    public static void a(m_2 helper, Display display) {
        helper.refreshRate = display == null ? 0f : display.getRefreshRate();
    }

    public static class b_2 {
        public interface a_2 {
            void onDefaultDisplayChanged(Display display);
        }
    }
}
