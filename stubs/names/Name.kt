// Stand-ins for the Kotlin compiler's names: a simple name and a class id.
package names

data class Name(val asString: String) {
    override fun toString() = asString
}

data class ClassId(val asString: String) {
    override fun toString() = asString
}
