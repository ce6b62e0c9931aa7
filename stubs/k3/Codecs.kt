// Stand-ins for the media library's codec info (obfuscated k3.n_2: MIME type b, c = whether it decodes a format) and codec util (k3.y_2.b = a format's alternative codec MIME type).
package k3

import s2.r0_2

class n_2(@JvmField val b: String, private val supported: Set<String?>) {
    fun c(format: r0_2, checkPerformance: Boolean) = format.m in supported
}

object y_2 {
    /**
     * Dolby Vision is always HEVC here; MediaCodecUtil picks HEVC or H.264 by profile.
     */
    @JvmStatic
    fun b(format: r0_2): String? = when (format.m) {
        "video/dolby-vision" -> "video/hevc"
        "audio/eac3-joc" -> "audio/eac3"
        else -> null
    }
}
