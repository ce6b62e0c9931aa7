// Stand-in for AppLovin's bundled ExoPlayer subtitle decoder (obfuscated i.d_2): keeps the output buffers given back to it.
package com.applovin.exoplayer2.i;

import java.util.ArrayList;
import java.util.List;

public class d_2 {
    public final List<k_2> released = new ArrayList<>();

    public void releaseOutputBuffer(k_2 outputBuffer) {
        released.add(outputBuffer);
    }
}
