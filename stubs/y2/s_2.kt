// Stand-in for the media library's FLAC stream metadata (obfuscated y2.s_2): e the sample rate, j the total sample count.
package y2

class s_2(@JvmField val e: Int, @JvmField val j: Long)
