// Stand-in for a library's instance provider interface (renamed package).
package provider

interface InstanceProvider {
    fun provide(): Any?
}
