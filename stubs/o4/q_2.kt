// Stand-in for the media library's video frame release helper (obfuscated o4.q_2): k the display frame period in ns, l the vsync offset.
package o4

class q_2 {
    @JvmField var k = 0L
    @JvmField var l = 0L
}
