// Stand-in for AppLovin's bundled ExoPlayer decoder output buffer (obfuscated c.i_2) and its owner (a_2), which takes buffers back.
package com.applovin.exoplayer2.c;

public abstract class i_2 {
    public interface a_2<S extends i_2> {
        void releaseOutputBuffer(S outputBuffer);
    }
}
