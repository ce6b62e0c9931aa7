// Stand-in for AppLovin's bundled ExoPlayer MP3 extractor (obfuscated name): its ID3 frame predicate b(), which keeps only well-formed text-information frames (IDs starting with T).
package com.applovin.exoplayer2.e.f;

import com.applovin.exoplayer2.g.e.g_2;

public final class d_2 {
    public static boolean b(int majorVersion, int id0, int id1, int id2, int id3) {
        return id0 == 'T' && g_2.d(majorVersion, id0, id1, id2, id3);
    }
}
