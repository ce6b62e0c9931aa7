/*
 * Persists a manager's config JSON twice: in shared preferences under config_<key>, and in a
 * cache-dir file named cas_config_<key>.json. Both copies are read back through one Gson parse.
 * Either reader returns null when its copy is absent or does not parse, so a caller can fall back
 * from one to the other.
 */
package com.velvovik.internal

import android.content.Context
import app.core.PreferencesHelper
import com.google.gson.Gson
import java.io.File

// The cached mediation config of a manager: fromPrefs reads the prefs copy, fromFile the file copy.
internal object ConfigCache {
    fun fromPrefs(context: Context, key: String): MediationData? {
        val json = PreferencesHelper.getPreferences(context).getString("config_$key", null) ?: return null
        return parse(json)
    }

    fun fromFile(context: Context, key: String): MediationData? {
        val file = file(context, key)
        return if (file.exists()) parse(file.readText()) else null
    }

    fun save(context: Context, key: String, json: String) {
        // apply() writes the preferences asynchronously, while writeText has written the file
        // before save returns.
        PreferencesHelper.getPreferences(context).edit().putString("config_$key", json).apply()
        file(context, key).writeText(json)
    }

    private fun file(context: Context, key: String) = File(context.cacheDir, "cas_config_$key.json")

    private fun parse(json: String): MediationData? =
        try {
            Gson().fromJson(json, MediationData::class.java)
        } catch (e: Throwable) {
            null
        }
}
