package holder

// A mutable slot for a weak reference.
class WeakHolder(var reference: Any? = null, val kind: Int = 0)
