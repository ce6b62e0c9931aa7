// Stand-in for protobuf's enum-value interface (obfuscated name): an enum constant with its wire number.
package com.google.protobuf

interface y3_2 {
    fun getNumber(): Int
}
