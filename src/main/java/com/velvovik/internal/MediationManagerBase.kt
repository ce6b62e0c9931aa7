/*
 * Implementers that override neither member are typed and identified as "AppOpen".
 */
package com.velvovik.internal

// A manager of ad requests, named in logs by its type.
interface MediationManagerBase {
    val adapterId: String
        get() = getType()

    fun getType(): String = "AppOpen"
}
