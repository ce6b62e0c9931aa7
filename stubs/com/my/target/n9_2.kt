// Stand-in for a myTarget ad loader (obfuscated n9_2): keeps the last section result and error it is handed.
package com.my.target

class n9_2 {
    @JvmField var result: q9_2? = null
    @JvmField var error: m_2? = null

    companion object {
        @JvmStatic
        fun a(loader: n9_2, result: q9_2?, error: m_2?) {
            loader.result = result
            loader.error = error
        }
    }
}
