// Stand-in for the media library's cache writer progress listener (obfuscated m4.l_2).
package m4

fun interface l_2 {
    fun b(requestLength: Long, bytesCached: Long, newBytesCached: Long)
}
