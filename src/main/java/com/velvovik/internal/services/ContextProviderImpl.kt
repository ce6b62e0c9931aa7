/*
 * Registers itself for activity lifecycle callbacks on construction and keeps a weak reference to
 * the last resumed activity. getContext returns that activity while it lives, and the application
 * otherwise. isPaused is set only when the tracked activity pauses, and cleared when any activity
 * resumes.
 */
package com.velvovik.internal.services

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import java.lang.ref.WeakReference

// Holds the application and follows the app's resumed activity.
class ContextProviderImpl(application: Application?, activity: Activity?) : ContextProvider,
    Application.ActivityLifecycleCallbacks {
    @JvmField
    val application: Application? = application ?: activity?.application
    private var activityRef = WeakReference(activity)
    var isPaused = false

    init {
        this.application?.registerActivityLifecycleCallbacks(this)
    }

    override fun getApplication(): Application =
        application ?: throw IllegalStateException("The SDK has no application context")

    override fun getContext(): Context = getActivity() ?: getApplication()

    override fun getActivity(): Activity? = activityRef.get()

    override fun onActivityResumed(activity: Activity) {
        activityRef = WeakReference(activity)
        isPaused = false
    }

    override fun onActivityPaused(activity: Activity) {
        // Identity check: pauses of other activities are ignored.
        if (activityRef.get() === activity) isPaused = true
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (activityRef.get() === activity) activityRef.clear()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
