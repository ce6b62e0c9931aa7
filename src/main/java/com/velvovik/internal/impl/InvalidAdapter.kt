/*
 * Defines a placeholder network adapter that reports "Invalid" as its version and verify strings.
 * It starts with state 52 and the given log message as its error. It refuses initMain by throwing
 * NotSupportedException and ignores request settings.
 */
package com.velvovik.internal.impl

import com.velvovik.mediation.AdRequestData
import com.velvovik.mediation.NetworkAdapter
import errors.NotSupportedException

class InvalidAdapter(net: String, logMessage: String?) : NetworkAdapter(net) {
    override val verifyError: String
        get() = "Invalid"
    override val versionAndVerify: String
        get() = "Invalid"
    override fun getAdapterVersion(): String {
        return "Invalid"
    }

    override val requiredVersion: String
        get() = ""

    override fun initMain() {
        throw NotSupportedException("Invalid", 0)
    }

    override fun prepareSettings(info: AdRequestData) {}

    init {
        state = 52
        errorMessage = logMessage
    }
}
