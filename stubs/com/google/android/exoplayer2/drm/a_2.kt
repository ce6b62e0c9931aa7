// Stand-in for ExoPlayer's DRM session event (drm.a_2): e() delivers it to the listener, with an optional error.
package com.google.android.exoplayer2.drm

class a_2(private val listener: (Exception?) -> Unit) {
    fun e(error: Exception?) = listener(error)
}
