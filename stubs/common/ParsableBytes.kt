// Stand-in for the media library's byte reader over an array.
package common

class ParsableBytes(@JvmField val data: ByteArray) {
    private var position = 0

    fun bytesLeft() = data.size - position

    fun readUnsignedByte() = data[position++].toInt() and 0xFF

    fun skipBytes(count: Int) {
        // No bounds check; ParsableByteArray asserts the new position.
        position += count
    }

    fun readBytes(target: ByteArray, offset: Int, length: Int) {
        System.arraycopy(data, position, target, offset, length)
        position += length
    }
}
