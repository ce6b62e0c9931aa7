/*
 * Checks that StreamCloser, used as a ValueConverter, closes a given stream exactly once, skips
 * null and returns null for both.
 */
package closeable

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import stream.CloseableStream

class StreamCloserTest {
    @Test
    fun closesTheGivenStreamSkipsNullAndReturnsNull() {
        var closed = 0
        val closer: ValueConverter = StreamCloser()
        assertNull(closer.convert(CloseableStream { closed++ }))
        assertNull(closer.convert(null))
        assertEquals(1, closed)
    }
}
