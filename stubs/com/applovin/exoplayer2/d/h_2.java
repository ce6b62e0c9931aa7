// Stand-in for AppLovin's bundled ExoPlayer DrmSessionManager (obfuscated name): its session reference type; a() releases one reference and counts it.
package com.applovin.exoplayer2.d;

import java.util.concurrent.atomic.AtomicInteger;

public interface h_2 {
    interface a_2 {
        AtomicInteger RELEASED = new AtomicInteger();

        void release();

        static void a() {
            RELEASED.incrementAndGet();
        }
    }
}
