/*
 * Opens the SDK's private preference file and saves the ad formats there as one int; apply writes
 * in the background.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences

// The SDK's own shared preferences.
object PreferencesHelper {
    fun getPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences("velvovik.ads", Context.MODE_PRIVATE)

    fun saveFormats(prefs: SharedPreferences, formats: Int) {
        prefs.edit().putInt("using_ad_formats", formats).apply()
    }
}
