// Stand-ins for Kotlin metadata's string table and its flag reader.
package metadata

class NameResolver(private val strings: List<String>) {
    fun getString(index: Int) = strings[index]
}

class BooleanFlag(private val bit: Int) {
    fun get(flags: Int) = (flags shr bit) and 1 == 1
}

object Flags {
    val IS_UNSIGNED = BooleanFlag(0)
}
