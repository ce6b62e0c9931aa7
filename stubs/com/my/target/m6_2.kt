// Stand-in for myTarget SDK helpers: m6_2 tags a view with its native ad; q1_2 keeps the buyer uid cookie.
package com.my.target

import android.content.Context
import android.view.View
import java.util.UUID

object m6_2 {
    @JvmStatic fun a(view: View, ad: Any) { view.tag = ad }
}

class q1_2 private constructor() {
    /** The stored value for the cookie [name], created once per install. */
    fun a(name: String, version: String, context: Context): String {
        val prefs = context.getSharedPreferences("mytarget_prefs", Context.MODE_PRIVATE)
        return prefs.getString(name, null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString(name, it).apply()
        }
    }

    companion object {
        private val instance = q1_2()
        @JvmStatic fun b() = instance
    }
}
