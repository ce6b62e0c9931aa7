// Stand-in for the dependency-injection library's lazy provider: creates its value on the first get.
package deps

class LazyDependency(create: () -> Any?) {
    private val value by lazy(create)

    fun get() = value
}
