// Stand-in for AppLovin's bundled ExoPlayer BinarySearchSeeker (obfuscated e.a_2): only its timestamp converter.
package com.applovin.exoplayer2.e;

public class a_2 {
    public interface d_2 {
        long timeUsToTargetTime(long timeUs);
    }
}
