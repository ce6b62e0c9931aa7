// Stand-in for AppLovin's bundled ExoPlayer ListenerSet (obfuscated name): only its iteration-finished event type.
package com.applovin.exoplayer2.l;

public final class p_2 {
    public interface b_2 {
        void invoke(Object listener, m_2 flags);
    }
}
