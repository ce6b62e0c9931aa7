/*
 * The address is resolved at send time from AppCore.serverUrl, and the form body carries only the
 * user id and kind.
 */
package app.callbacks

import app.core.AppCore
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.example.myapplication.Settings

// POST to the game server asking the parameters for the user (kind 0 from the main screen, 1 from the splash).
class ParametersCallback(listener: Response.Listener<String>, errorListener: Response.ErrorListener, val kind: Int) :
    StringRequest(Method.POST, "", listener, errorListener) {
    override fun getUrl() = AppCore.serverUrl + "/parameters"

    /**
     * kind goes as its decimal text, such as "1" for the splash request.
     */
    override fun getParams(): Map<String, String> = mapOf("user_id" to Settings.userId, "kind" to kind.toString())
}
