// Stand-in for the media library's bit reader over a byte array (most significant bit first).
package extractor

class BitReader(@JvmField val data: ByteArray) {
    private var bit = 0

    fun setPosition(position: Int) {
        // No bounds check, unlike ParsableBitArray, which asserts the offset.
        bit = position
    }

    fun skipBits(count: Int) {
        bit += count
    }

    fun readBits(count: Int): Int {
        var value = 0
        repeat(count) {
            value = (value shl 1) or ((data[bit shr 3].toInt() shr (7 - (bit and 7))) and 1)
            bit++
        }
        return value
    }
}
