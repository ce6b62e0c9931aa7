package common

// SDK types under the names some SDK files import.
typealias ClickSignal = signals.ClickSignal

typealias NotSupportedException = errors.NotSupportedException

typealias WeakHolder = holder.WeakHolder
