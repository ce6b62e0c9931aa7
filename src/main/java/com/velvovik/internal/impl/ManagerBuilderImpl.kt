/*
 * Mutable builder state whose defaults are: no context provider, no listener, an empty app key,
 * test mode off and no enabled types.
 */
package com.velvovik.internal.impl

import callbacks.InitListener
import com.velvovik.internal.services.ContextProvider

// What the app sets before building a manager (CAS.buildManager()).
class ManagerBuilderImpl {
    var contextService: ContextProvider? = null
    var listener: InitListener? = null
    var appKey = ""
    var testMode = false
    var enabledTypes = 0
    var mediationExtras: Map<String, String> = HashMap()
    var config: Map<String, String>? = null
}
