/*
 * Gathers the SDK's error logging and the mapping from a network's free-text error to a failure
 * code.
 */
package com.velvovik.internal

import android.util.Log

// The SDK's error log, and a network's error text read as a load failure.
object SdkErrors {
    @JvmStatic
    fun log(error: Throwable, message: String, cause: Throwable) {
        // The exception class name is appended to message, and cause supplies the logged stack
        // trace.
        Log.e("CAS.AI", message + error.javaClass.name, cause)
    }

    // A network's error text as a failure code and message: no ad / empty return is a no fill (3),
    // timeouts and network errors 2, the rest 0.
    class LoadError(@JvmField val code: Int, @JvmField val message: String) {
        operator fun component1() = code
        operator fun component2() = message
    }

    @JvmStatic
    fun loadError(message: String): LoadError {
        // Matching is by case-insensitive substring, and the no-fill checks come first, so
        // "Network timeout: no ad" maps to 3.
        val text = message.lowercase()
        val code = when {
            "return_empty" in text || "no ad" in text || "no fill" in text -> 3
            "timeout" in text || "network" in text -> 2
            else -> 0
        }
        return LoadError(code, message)
    }
}
