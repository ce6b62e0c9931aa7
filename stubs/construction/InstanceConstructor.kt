// Stand-in for a library's object constructor interface (renamed package).
package construction

interface InstanceConstructor {
    fun construct(): Any?
}
