// Stand-in for a null-check helper (a2.m_2): y() fails on a missing value.
package a2

object m_2 {
    @JvmStatic fun y(value: Any?) {
        if (value == null) throw NullPointerException()
    }
}
