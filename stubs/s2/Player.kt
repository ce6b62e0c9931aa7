// Stand-ins for the media library's format (obfuscated s2.r0_2: m is the sample MIME type) and player (s2.e0_2: b.J is the current media metadata).
package s2

import com.google.android.exoplayer2.MediaMetadata

class r0_2(@JvmField val m: String?)

class e0_2(@JvmField val b: State) {
    class State(@JvmField var J: MediaMetadata)
}
