/*
 * Serves as both the load-result target and the show listener of an app-open ad; only the load
 * results do anything, and only when a splash was given.
 */
package app.callbacks

import ads.Ad
import ads.AdError
import ads.AdEventListener
import android.util.Log
import callbacks.PendingRequest
import com.example.myapplication.SplashScreenActivity
import com.velvovik.internal.impl.AppOpenAdImpl

// The splash's app-open ad load: shows it once loaded unless the splash has moved on; a failure lets it go on. Without a
// splash it only sits in a manager's event queue.
class AdLoadListener(private val activity: SplashScreenActivity?, private val appOpenAd: AppOpenAdImpl?) :
    PendingRequest, AdEventListener {
    /**
     * Built this way, activity is null, so both load results return at once.
     */
    constructor() : this(null, null)

    override fun onAdLoaded() {
        val splash = activity ?: return
        Log.d("splash", "App Open Ad loaded")
        // Once the splash has already navigated, the loaded ad is not shown, so it never appears
        // over the next screen.
        if (!splash.navigated) appOpenAd?.show(splash)
    }

    override fun onAdFailed(error: AdError) {
        val splash = activity ?: return
        Log.d("splash", "App Open Ad failed: $error")
        // forcedAppOpenAd is cleared before openMainActivity is called, so that call already sees
        // it false.
        splash.forcedAppOpenAd = false
        splash.openMainActivity()
    }

    /**
     * Show events need no handling here, so all five bodies are empty.
     */
    override fun onShown(ad: Ad) {}
    override fun onShowFailed(error: String) {}
    override fun onClicked() {}
    override fun onCompleted() {}
    override fun onClosed() {}
}
