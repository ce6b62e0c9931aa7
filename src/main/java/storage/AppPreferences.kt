package storage

import com.example.myapplication.Settings

// The promo dialog's name for the app's preferences.
object AppPreferences {
    fun shared() = Settings.preferences
}
