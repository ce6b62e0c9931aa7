/*
 * Handles the install referrer setup result: on OK it reads the referrer, pulls a user_id from it
 * and, if it is valid, stores it and asks for parameters again; every path ends by clearing
 * referrerRequested and calling openMainActivity.
 */
package app.callbacks

import android.net.Uri
import android.util.Log
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.example.myapplication.Settings
import com.example.myapplication.SplashScreenActivity

// Reads the install referrer once; a "user_id" in it becomes the user id. Any failure just lets the splash go on.
class ReferrerListener(private val client: InstallReferrerClient, private val activity: SplashScreenActivity) :
    InstallReferrerStateListener {
    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        Log.d("splash", "install referrer: $responseCode")
        if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
            val id = try {
                // Prefixing "?" makes the raw referrer parse as a query string, so
                // "user_id=42&x=1" yields "42"; any read or parse exception gives null.
                Uri.parse("?" + client.installReferrer.installReferrer).getQueryParameter("user_id")
            } catch (e: Exception) {
                null
            }
            // The connection is ended once the read is attempted, whether or not it held an id.
            client.endConnection()
            // Only a non-empty, all-digit id is accepted: "42" passes, while "4a" is ignored.
            if (id != null && id.isNotEmpty() && id.all { it.isDigit() }) {
                Settings.userId = id
                // apply writes in the background, while Settings.userId is already updated in
                // memory for the request that follows.
                Settings.preferences.edit().putString("user_id", id).apply()
                activity.requestParameters()
            }
        }
        done()
    }

    /**
     * A dropped service connection takes the same exit as a finished setup.
     */
    override fun onInstallReferrerServiceDisconnected() = done()

    private fun done() {
        activity.referrerRequested = false
        activity.openMainActivity()
    }
}
