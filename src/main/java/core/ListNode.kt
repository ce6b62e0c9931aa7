package core

// One entry of the SDK's listener list (assetpacks.u1_2).
class ListNode(@JvmField val value: Any?) {
    @JvmField
    var next: ListNode? = null
}
