/*
 * The manager is wrapped weakly, so the holder does not keep it alive, while the callback itself
 * is held strongly.
 */
package com.velvovik.internal.services

import ads.AdCallback
import com.velvovik.internal.impl.AdsInitializer
import holder.WeakHolder
import java.lang.ref.WeakReference

// The app's ad callback bound to one manager (held weakly).
internal class AdCallbackHolder(manager: AdsInitializer, val callback: AdCallback) {
    val managerRef = WeakHolder(WeakReference(manager))
    var isPaused = false
}
