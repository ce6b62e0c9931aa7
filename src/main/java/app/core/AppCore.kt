/*
 * Keeps a single instance tied to the application context, which owns one Volley queue; requests
 * passed to loadParameters run on that queue.
 */
package app.core

import android.content.Context
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import ru.egg.crack.R

// The app's Volley request queue to the game server, one per application.
class AppCore private constructor(val app: Context, val queue: RequestQueue) {
    fun loadParameters(request: Request<*>) {
        queue.add(request)
    }

    companion object {
        private var instance: AppCore? = null
        // Base address of the game server: the string resource game_server_url unless a run sets it.
        var serverUrl = ""

        @JvmStatic
        @Synchronized
        fun from(context: Context): AppCore {
            // The resource is read only while serverUrl is empty, so a URL set earlier in the run
            // is kept.
            if (serverUrl.isEmpty()) serverUrl = context.getString(R.string.game_server_url)
            // Keying on the application context means every Activity of the app gets the same
            // instance.
            val app = context.applicationContext
            // A different application context replaces the stored instance and creates a new
            // queue.
            return instance?.takeIf { it.app === app } ?: AppCore(app, Volley.newRequestQueue(app)).also { instance = it }
        }
    }
}
