// Kotlin's KProperty under its obfuscated name.
package r9

typealias u_2<V> = kotlin.reflect.KProperty<V>
