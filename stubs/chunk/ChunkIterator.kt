// Stand-in for a media player library's media chunk iterator interface (renamed package).
package chunk

interface ChunkIterator {
    fun getChunkStartTimeUs(): Long
    fun getChunkEndTimeUs(): Long
    fun next(): Boolean
}
