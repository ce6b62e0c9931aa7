// Stand-in for protobuf's enum map interface (obfuscated name): finds an enum constant by its number.
package com.google.protobuf

interface z3_2 {
    fun findValueByNumber(i: Int): y3_2?
}
