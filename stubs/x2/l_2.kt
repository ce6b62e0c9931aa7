// Stand-in for the media library's DRM session event dispatcher (obfuscated x2.l_2): e reports a session manager error.
package x2

fun interface l_2 {
    fun e(error: Exception)
}
