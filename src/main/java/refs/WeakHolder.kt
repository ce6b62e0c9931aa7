package refs

typealias WeakHolder = holder.WeakHolder
