// Stand-in for protobuf's list element converter interface (obfuscated name).
package com.google.protobuf

interface d4 {
    fun convert(o: Any?): Any?
}
