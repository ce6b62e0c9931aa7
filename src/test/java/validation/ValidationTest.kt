/*
 * DivTextValidator, DivTextRangeValidator and MultiDispatcher each take an int kind, and isValid
 * casts its value to the type that kind expects before testing it; kinds without a case of their
 * own fall back to a check that fails blank strings and empty lists. MultiDispatcher's invoke,
 * accept, release, evaluate and apply also act by kind, each calling one listener, dispatcher or
 * helper method.
 */
package validation

import com.applovin.exoplayer2.a.b_2
import com.applovin.exoplayer2.d.g_2
import com.applovin.exoplayer2.d.h_2
import com.applovin.exoplayer2.l.m_2
import media.ExoPlaybackException
import media.ExoTimeoutException
import media.PlayerListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class ValidationTest {
    // Each class checks a value and a list by kind
    @Test
    fun validatorsCheckValuesAndListsByKind() {
        assertTrue(DivTextValidator(0).isValid(12L))
        assertFalse(DivTextValidator(0).isValid(-1L))
        assertTrue(DivTextValidator(8).isValid(0.5))
        assertFalse(DivTextValidator(19).isValid(-0.5))
        assertFalse(DivTextValidator(1).isValid(" "))
        assertTrue(DivTextValidator(3).isValid(listOf("a")))
        assertFalse(DivTextValidator(3).isValid(emptyList<Any>()))

        assertTrue(DivTextRangeValidator(7).isValid(0L))
        assertFalse(DivTextRangeValidator(22).isValid(-5L))
        assertFalse(DivTextRangeValidator(12).isValid(""))
        assertTrue(DivTextRangeValidator(6).isValid(listOf(1, 2)))
        assertFalse(DivTextRangeValidator(0).isValid(emptyList<Any>()))

        assertTrue(MultiDispatcher(9).isValid(3L))
        assertFalse(MultiDispatcher(12).isValid(-3L))
        assertTrue(MultiDispatcher(5).isValid("9"))
        assertFalse(MultiDispatcher(28).isValid(emptyList<Any>()))
        assertTrue(MultiDispatcher(13).isValid(listOf("id")))
    }

    @Test
    fun unlistedKindsUseTheDefaultStringAndListChecks() {
        assertTrue(DivTextValidator(99).isValid("text"))
        // A tab fails like a space, so whitespace-only text counts as blank.
        assertFalse(DivTextValidator(99).isValid("\t"))
        assertFalse(DivTextValidator(99).isValid(emptyList<Any>()))
        assertFalse(DivTextRangeValidator(40).isValid(""))
        // A one-element list passes even when its element is 0.
        assertTrue(DivTextRangeValidator(40).isValid(listOf(0)))
        assertFalse(MultiDispatcher(25).isValid(" "))
        assertFalse(MultiDispatcher(0).isValid(emptyList<Any>()))
    }

    @Test
    fun valueOfTheWrongTypeForTheKindThrows() {
        // A value of the wrong type fails the cast with ClassCastException before any check,
        // rather than giving false.
        assertThrows(ClassCastException::class.java) { DivTextValidator(0).isValid("1") }
        assertThrows(ClassCastException::class.java) { DivTextRangeValidator(4).isValid(1.0) }
        assertThrows(ClassCastException::class.java) { MultiDispatcher(10).isValid("1") }
    }

    // The forwards reach their targets
    @Test
    fun playerEventsReachTheListener() {
        val events = mutableListOf<Any>()
        val listener = object : PlayerListener {
            override fun onRenderedFirstFrame() { events.add("frame") }
            override fun onPlayerError(error: ExoPlaybackException) { events.add(error) }
        }
        // Each invoke calls one listener method: kind 0 calls onRenderedFirstFrame and kind 19
        // calls onPlayerError with a new ExoPlaybackException caused by an ExoTimeoutException;
        // the size check proves there are no extra calls.
        MultiDispatcher(0).invoke(listener)
        MultiDispatcher(19).invoke(listener)
        assertEquals("frame", events[0])
        val error = events[1] as ExoPlaybackException
        assertEquals(2, error.type)
        assertEquals(1003, error.errorCode)
        assertEquals(1, (error.cause as ExoTimeoutException).timeoutOperation)
        assertEquals(2, events.size)

        val flags = m_2(1, 5)
        var received: m_2? = null
        MultiDispatcher(3).invoke(b_2 { received = it }, flags)
        // The same flags instance is passed through, not a copy.
        assertSame(flags, received)
    }

    @Test
    fun acceptReleaseEvaluateAndApplyForward() {
        val dispatcher = g_2.a_2()
        MultiDispatcher(3).accept(dispatcher)
        MultiDispatcher(4).accept(dispatcher)
        MultiDispatcher(0).accept(dispatcher)
        // The recorded order gives the mapping: kind 3 calls hI, kind 4 calls hG and kind 0 calls
        // hH.
        assertEquals(listOf("hI", "hG", "hH"), dispatcher.calls)

        // RELEASED is a static counter shared across the whole test run, so the test reads it
        // first and checks a rise of exactly one.
        val released = h_2.a_2.RELEASED.get()
        MultiDispatcher(0).release()
        assertEquals(released + 1, h_2.a_2.RELEASED.get())

        val comm = intArrayOf(3, 'C'.code, 'O'.code, 'M'.code, 'M'.code)
        // The same five ints pass for kind 0 but fail for kind 7, which passes when
        // 'C','O','M','M' become 'T','I','T','2'.
        assertTrue(MultiDispatcher(0).evaluate(comm[0], comm[1], comm[2], comm[3], comm[4]))
        assertFalse(MultiDispatcher(7).evaluate(comm[0], comm[1], comm[2], comm[3], comm[4]))
        assertTrue(MultiDispatcher(7).evaluate(3, 'T'.code, 'I'.code, 'T'.code, '2'.code))

        assertNull(MultiDispatcher(1).apply("x"))
    }
}
