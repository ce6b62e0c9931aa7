/*
 * Holds the plain mutable state the SDK reads while starting and loading: analytics options that
 * gate event logging, privacy and mediation flags, consent flow state, device facts and a launch
 * counter kept in shared preferences. None of the classes synchronize, so callers own the
 * threading.
 */
package com.velvovik.internal.services

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import com.velvovik.internal.consent.ConsentCallbacks
import com.velvovik.internal.consent.ConsentCheck
import com.velvovik.internal.impl.ManagerBuilderImpl

// Analytics options (bit 8: no events) and rates.
class AnalyticsSettings {
    /**
     * The default 4 leaves bit 8 clear, so events are logged until a caller sets that bit.
     */
    var options = 4
    var samplingRate = 0f
    var priceRate = 1f

    fun applyCurrentSettings() {
        Log.d("CAS.AI", "Analytics options: $options, sampling: $samplingRate")
    }

    fun sendEvent(params: Bundle, name: String) {
        // Only bit 8 is tested: options 12 (8 plus 4) drops the event, options 4 logs it.
        if ((options and 8) == 8) return
        Log.d("CAS.AI", "Event $name: $params")
    }
}

// Privacy and loading strategy settings.
class LoadSettings {
    var userConsent = 0
    var ccpaStatus = 0
    var consentID: String? = null
    var mediationFlags = 0
    var mediationStrategy = 0

    /**
     * Reads one process-wide flag, so every LoadSettings instance gives the same answer.
     */
    fun isTestMode(): Boolean = NetworkServices.isTestMode

    // Audience tagged by the app: 0 unknown, 1 children, 2 not children.
    var taggedAudience = 0

    // Whether the network must treat the user as a child (COPPA); null when unknown.
    fun isChildDirected(network: String): Boolean? = when (taggedAudience) {
        1 -> true
        2 -> false
        else -> null
    }
}

// Consent form state; a waiting check is answered once the config names the flow.
class ConsentManager {
    var consentFlow = 0
    var consentWaitingAd: ConsentCheck? = null
    var testAsShown = false

    fun showConsentFlow(check: ConsentCheck) {
        ConsentCallbacks.complete(check.callback)
    }
}

// The device and app facts the init task reads once.
class DeviceInfo {
    var deviceId: String? = null
    var versionCode = 0L

    @Suppress("DEPRECATION")
    fun load(builder: ManagerBuilderImpl, context: Context) {
        // Since Android 8 this value is scoped to the app's signing key and the user.
        deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        // longVersionCode exists only from API 28; older releases fall back to the deprecated int
        // field, hence the suppression.
        versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode else info.versionCode.toLong()
    }
}

// Counts app sessions across launches.
class SessionState {
    var sessions = 0
    var lastContent: String? = null

    fun restore(prefs: SharedPreferences, editor: SharedPreferences.Editor) {
        // The first launch reads the default 0 and stores 1; a stored 4 becomes 5.
        sessions = prefs.getInt("prefs_sessions", 0) + 1
        // Only staged in the editor; the caller's apply or commit persists it.
        editor.putInt("prefs_sessions", sessions)
    }
}
