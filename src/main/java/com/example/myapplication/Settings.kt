/*
 * At app startup, opens a private package-named preferences file and caches a stored user id in
 * companion fields.
 */
package com.example.myapplication

import android.app.Application
import android.content.SharedPreferences
import app.media.DefaultCodecFactory

class Settings : Application() {

    companion object {
        lateinit var preferences: SharedPreferences
        /**
         * Stays empty when no "user_id" is stored; the splash screen branches on whether it is
         * empty.
         */
        var userId = ""
    }

    override fun onCreate() {
        super.onCreate()
        preferences = applicationContext.getSharedPreferences(applicationContext.packageName + "_preferences", MODE_PRIVATE)
        Settings.userId = DefaultCodecFactory.getSharedPreferences().getString("user_id", "") ?: ""
    }
}
