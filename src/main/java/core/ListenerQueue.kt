/*
 * add walks to the tail under the instance lock, so each append takes time linear in the list's
 * length.
 */
package core

// The SDK's listener list: head is the first node, add appends a listener.
class ListenerQueue(val kind: Int) {
    @JvmField
    var head: ListNode? = null

    @Synchronized
    fun add(value: Any?) {
        val node = ListNode(value)
        var last = head ?: run { head = node; return }
        while (true) last = last.next ?: break
        last.next = node
    }
}
