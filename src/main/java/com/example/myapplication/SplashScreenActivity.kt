/*
 * Shows a splash screen while it starts a timer, loads an app-open ad, and either requests
 * parameters or queries the install referrer. The boolean fields act as gates: openMainActivity
 * starts MainActivity only while initializing, forcedAppOpenAd, parametersRequested,
 * referrerRequested and navigated are all false, and it passes responseData as the "response"
 * extra. onCreate sets these flags, starts each step, and hands this activity to the listener and
 * callback objects.
 */
package com.example.myapplication

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.velvovik.internal.SdkAction
import timing.TimeSource
import app.callbacks.AdLifecycleCallback
import app.callbacks.AdLoadListener
import app.callbacks.ParametersCallback
import app.callbacks.ParametersListener
import app.callbacks.ReferrerListener
import app.callbacks.SplashTimer
import app.core.AppCore
import app.media.DefaultCodecFactory
import com.android.installreferrer.api.InstallReferrerClient
import com.velvovik.internal.impl.AppOpenAdImpl
import com.velvovik.internal.services.NetworkServices
import com.velvovik.sdk.base.AppExecutors
import ru.egg.crack.R
import java.util.concurrent.TimeUnit

class SplashScreenActivity : AppCompatActivity() {

    var initializing = false
    var parametersRequested = false
    var forcedAppOpenAd = false
    var navigated = false
    var referrerRequested = false
    var responseData = ""

    /**
     * parametersRequested guards the load, so repeated calls start at most one; the same activity
     * backs both listeners.
     */
    fun requestParameters() {
        if (!parametersRequested) {
            Log.d("splash", "getParameters start")
            parametersRequested = true
            AppCore.from(this).loadParameters(
                ParametersCallback(
                    ParametersListener(this),
                    ParametersListener(this),
                    1
                )
            )
        }
    }

    /**
     * Returns without navigating while any gate flag is true, and setting navigated makes a later
     * call a no-op.
     */
    fun openMainActivity() {
        if (!initializing &&
            !forcedAppOpenAd &&
            !parametersRequested &&
            !referrerRequested &&
            !navigated) {
            val envIntent = Intent(this, MainActivity::class.java)
            envIntent.putExtra("response", responseData)
            // Clearing the task removes the splash from the back stack, so Back from MainActivity
            // does not return here.
            envIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(envIntent)
            navigated = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)

        findViewById<TextView>(R.id.splash_version).text = "1.1.9"

        initializing = true

        // The stored duration is in seconds with a default of 10, so with no saved value the timer
        // gets 10000 ms.
        SplashTimer(this, TimeUnit.SECONDS.toMillis(DefaultCodecFactory.getSharedPreferences()
                .getLong("splash_screen_duration", 10))).start()

        val manager = TimeSource.initializer
        val appOpenAd: AppOpenAdImpl
        // Without an initializer the ad uses a fixed app key; otherwise it takes the initializer's
        // key and content.
        if (manager == null) {
            appOpenAd = AppOpenAdImpl("ru.egg.crack")
        } else {
            appOpenAd = AppOpenAdImpl(manager.appKey)
            appOpenAd.adContent = manager
        }
        appOpenAd.callback = AdLifecycleCallback(this, 2)
        // When the stored value is true, openMainActivity will not navigate while this flag stays
        // set.
        forcedAppOpenAd = DefaultCodecFactory.getSharedPreferences().getBoolean("forced_app_open_ad", false)
        val landscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val loadListener = AdLoadListener(this, appOpenAd)
        appOpenAd.context = this
        appOpenAd.landscape = landscape
        val adapter = appOpenAd.adapterAd
        // With an adapter present, the ad loads now and no request is queued. Otherwise the
        // listener is parked in pendingRequest and an action is posted to the background.
        if (adapter != null) {
            // read only for its initialization side effect
            NetworkServices.adapters
            adapter.load(this, landscape, loadListener)
            appOpenAd.pendingRequest = null
        } else {
            appOpenAd.pendingRequest = loadListener
            AppExecutors.postOnBackground(SdkAction(26, this, appOpenAd))
        }

        // A stored user id goes straight to the parameters request. Otherwise the install referrer
        // is queried, at most once per activity because of referrerRequested.
        if(Settings.userId.isNotEmpty()) {
            requestParameters()
        } else if (!referrerRequested) {
            Log.d("splash", "checkInstallReferer start")
            referrerRequested = true
            val referrerClient = InstallReferrerClient.newBuilder(this).build()
            referrerClient.startConnection(
                ReferrerListener(referrerClient,this)
            )
        }
    }
}
