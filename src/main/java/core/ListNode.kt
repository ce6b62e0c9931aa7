/*
 * A singly linked node; next stays null on the tail.
 */
package core

// One entry of the SDK's listener list (ListenerQueue).
class ListNode(@JvmField val value: Any?) {
    @JvmField
    var next: ListNode? = null
}
