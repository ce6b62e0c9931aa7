/*
 * getApplication never returns null, while getActivity may return null when no activity is held.
 */
package com.velvovik.internal.services

import android.app.Activity
import android.app.Application
import android.content.Context

// Where the SDK gets its contexts.
interface ContextProvider {
    fun getApplication(): Application
    fun getContext(): Context
    fun getActivity(): Activity?
}
