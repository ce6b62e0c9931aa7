// Stand-in for a deferred task (r3.m_2): a() runs its action.
package r3

class m_2(private val action: Runnable) {
    fun a() = action.run()
}
