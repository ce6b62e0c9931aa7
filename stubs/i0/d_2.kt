// Stand-in for a media library callback interface (obfuscated i0.d_2) with one no-argument call.
package i0

fun interface d_2 {
    fun c()
}
