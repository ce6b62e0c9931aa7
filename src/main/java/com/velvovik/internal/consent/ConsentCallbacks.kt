/*
 * complete runs the callback only when it is a Runnable; anything else, including null, is
 * ignored.
 */
package com.velvovik.internal.consent

// A consent check waiting for the mediation config (kind 1 uses enabled, others the spatializer).
class ConsentCheck(val kind: Int, val enabled: Boolean, val spatializer: Any?, val callback: Any?)

object ConsentCallbacks {
    fun complete(callback: Any?) {
        (callback as? Runnable)?.run()
    }
}
