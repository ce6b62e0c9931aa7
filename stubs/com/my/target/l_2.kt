// Stand-in for myTarget's request (obfuscated l_2): only its result callback.
package com.my.target

class l_2 {
    interface b_2 {
        fun a(result: q_2?, error: m_2?)
    }
}
