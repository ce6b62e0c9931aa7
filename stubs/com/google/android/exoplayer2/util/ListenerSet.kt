// Stand-in for ExoPlayer's ListenerSet: only the event it sends to each listener.
package com.google.android.exoplayer2.util

class ListenerSet<T> {
    fun interface Event<T> {
        fun invoke(listener: T)
    }
}
