// Stand-ins for the media library's downloader (obfuscated r3.t_2, e = its progress listener) and progress listener (r3.i_2).
package r3

fun interface i_2 {
    fun b(contentLength: Long, bytesDownloaded: Long, percentDownloaded: Float)
}

class t_2(@JvmField val e: i_2?)
