package com.google.android.play.core.assetpacks

import core.ListNode

// The SDK's listener list: c is the first node, b appends a listener.
class u1_2(val kind: Int) {
    @JvmField
    var c: ListNode? = null

    @Synchronized
    fun b(value: Any?) {
        val node = ListNode(value)
        var last = c ?: run { c = node; return }
        while (true) last = last.next ?: break
        last.next = node
    }
}
