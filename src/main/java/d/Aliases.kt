package d

typealias WeakHolder = holder.WeakHolder
