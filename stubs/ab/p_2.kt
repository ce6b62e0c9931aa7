// Stand-in for Kotlin's descriptor renderer options (obfuscated ab.p_2): a is the locked flag.
package ab

class p_2 {
    @JvmField var a = false
}
