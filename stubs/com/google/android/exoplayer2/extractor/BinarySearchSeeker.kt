// Stand-in for ExoPlayer's BinarySearchSeeker: only its timestamp converter interface.
package com.google.android.exoplayer2.extractor

class BinarySearchSeeker {
    interface SeekTimestampConverter {
        fun timeUsToTargetTime(timeUs: Long): Long
    }
}
