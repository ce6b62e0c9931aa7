/*
 * Handles both outcomes of the splash's parameters request; either way it clears
 * parametersRequested and lets the splash try to continue.
 */
package app.callbacks

import com.android.volley.Response
import com.android.volley.VolleyError
import com.example.myapplication.SplashScreenActivity

// The splash's parameters reply: kept for MainActivity ("response"); on an error MainActivity asks again.
class ParametersListener(private val activity: SplashScreenActivity) : Response.Listener<String>, Response.ErrorListener {
    override fun onResponse(response: String) {
        // Only a success stores the raw reply; an error leaves responseData as it was.
        activity.responseData = response
        // The flag is cleared before openMainActivity, so that call sees the request as finished.
        activity.parametersRequested = false
        activity.openMainActivity()
    }

    override fun onErrorResponse(error: VolleyError) {
        activity.parametersRequested = false
        activity.openMainActivity()
    }
}
