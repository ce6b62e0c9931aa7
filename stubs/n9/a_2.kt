// Kotlin's ObservableProperty under its obfuscated name.
package n9

typealias a_2<V> = kotlin.properties.ObservableProperty<V>
