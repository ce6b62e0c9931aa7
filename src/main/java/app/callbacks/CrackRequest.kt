/*
 * Builds a form POST of the run's state for Volley; the address and body are computed when Volley
 * asks for them, not when the request is built.
 */
package app.callbacks

import app.core.AppCore
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.example.myapplication.MainActivity
import com.example.myapplication.Settings

// POST of a finished run to the game server: the user id, the history and the counts.
class CrackRequest(private val activity: MainActivity, listener: Response.Listener<String>, errorListener: Response.ErrorListener) :
    StringRequest(Method.POST, "", listener, errorListener) {
    /**
     * This override replaces the empty URL given to the superclass, so a change to
     * AppCore.serverUrl applies to requests not yet sent.
     */
    override fun getUrl() = AppCore.serverUrl + "/crack"

    /**
     * Counts are sent as decimal strings because form parameters are strings; history and
     * crack_type go as they are.
     */
    override fun getParams(): Map<String, String> = with(activity) {
        mapOf(
            "user_id" to Settings.userId, "history" to history, "crack_type" to crack_type,
            "clicker_count" to clicker_count.toString(), "auto_clicker_count" to auto_clicker_count.toString(),
            "clicker_strength" to clicker_strength.toString()
        )
    }
}
