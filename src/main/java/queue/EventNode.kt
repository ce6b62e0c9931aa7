package queue

// A node of the SDK's listener list (assetpacks.u1_2).
typealias EventNode = core.ListNode
