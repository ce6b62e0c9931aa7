/*
 * Looks up the ConnectivityManager once at construction and answers reachability from its active
 * network info.
 */
package com.velvovik.internal.services

import android.content.Context
import android.net.ConnectivityManager
import java.util.concurrent.Executor

// Answers whether the device is online; without a context it assumes it is.
class NetworkStateManager(context: Context?, val executor: Executor?) {
    private val connectivity = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

    fun getConnectivity(): ConnectivityManager? = connectivity

    @Suppress("DEPRECATION")
    fun isConnected(): Boolean {
        val manager = connectivity ?: return true
        // With a manager present, a null active network counts as offline, because comparing the
        // nullable result with true yields false rather than null.
        return manager.activeNetworkInfo?.isConnected == true
    }
}
