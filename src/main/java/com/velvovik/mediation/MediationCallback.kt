/*
 * NetworkAdapter calls it at once if init has already ended, otherwise from the background
 * handler.
 */
package com.velvovik.mediation

// Told when a network adapter has finished its initialization (check isInitialized / errorMessage).
interface MediationCallback {
    fun onMediationInitialized(wrapper: NetworkAdapter)
}
