// Stand-in for AppLovin's bundled ExoPlayer FlagSet (obfuscated name): a set of event flags.
package com.applovin.exoplayer2.l;

public final class m_2 {
    public final int[] flags;

    public m_2(int... flags) {
        this.flags = flags;
    }
}
