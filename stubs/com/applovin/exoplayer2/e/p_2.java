// Stand-in for AppLovin's bundled ExoPlayer FLAC stream metadata (obfuscated e.p_2): an(timeUs) is the sample index at that time.
package com.applovin.exoplayer2.e;

public class p_2 {
    public final int sampleRate;
    public final long totalSamples;

    public p_2(int sampleRate, long totalSamples) {
        this.sampleRate = sampleRate;
        this.totalSamples = totalSamples;
    }

    public long an(long timeUs) {
        return Math.max(0, Math.min(timeUs * sampleRate / 1000000L, totalSamples - 1));
    }
}
