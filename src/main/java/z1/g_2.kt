package z1

import android.content.Context
import app.core.PreferencesHelper

// Obfuscated names of app-wide helpers: n0 is the SDK's preferences.
object g_2 {
    fun n0(context: Context) = PreferencesHelper.getPreferences(context)

    // b0 is the game server's request queue.
    fun b0(context: Context) = app.core.AppCore.from(context)
}
