// Stand-in for a counting latch (k3.f_2): a its lock, k the count, l cancelled, m a failure, a() runs when the count reaches zero.
package k3

class f_2(count: Long, private val onZero: Runnable) {
    @JvmField val a = Any()
    @JvmField var k = count
    @JvmField var l = false
    @JvmField var m: Throwable? = null

    fun a() = onZero.run()
}
