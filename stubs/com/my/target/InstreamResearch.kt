// Stand-in for myTarget's InstreamResearch: keeps the last section result and error it is handed.
package com.my.target

class InstreamResearch {
    @JvmField var result: f3_2? = null
    @JvmField var error: m_2? = null

    companion object {
        @JvmStatic
        fun a(research: InstreamResearch, result: f3_2?, error: m_2?) {
            research.result = result
            research.error = error
        }
    }
}
