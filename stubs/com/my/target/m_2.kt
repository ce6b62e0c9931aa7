// Stand-in for myTarget's request error (obfuscated m_2).
package com.my.target

class m_2(@JvmField val message: String)
