// Stand-in for ExoPlayer's MediaCodecUtil: only its codec score provider interface.
package com.google.android.exoplayer2.mediacodec

class MediaCodecUtil {
    fun interface ScoreProvider<T> {
        fun getScore(t: T): Int
    }
}
