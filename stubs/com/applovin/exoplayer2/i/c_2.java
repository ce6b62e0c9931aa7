// Stand-in for AppLovin's bundled ExoPlayer simple subtitle decoder (obfuscated i.c_2): keeps the output buffers given back to it.
package com.applovin.exoplayer2.i;

import java.util.ArrayList;
import java.util.List;

public class c_2 {
    public final List<k_2> released = new ArrayList<>();

    public static void a(c_2 decoder, k_2 outputBuffer) {
        decoder.released.add(outputBuffer);
    }
}
