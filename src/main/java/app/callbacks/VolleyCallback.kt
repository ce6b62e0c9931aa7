/*
 * Handles Volley string replies and errors for MainActivity, with the mode choosing how. In mode 0
 * the reply is parsed to JSON. If "result" is true, the local stats are reset and saved and an
 * optional message dialog is shown; otherwise an error dialog offers a retry. Other modes log the
 * reply and pass the parsed object to handleResponse. Errors always replace the current dialog
 * with a non-cancelable one whose repeat button retries through a mode-dependent
 * DialogClickListener.
 */
package app.callbacks

import actions.ResultAction
import androidx.appcompat.app.AlertDialog
import com.android.volley.NetworkError
import com.android.volley.Response
import com.android.volley.ServerError
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import android.util.Log
import com.example.myapplication.MainActivity
import org.json.JSONException
import org.json.JSONObject
import ru.egg.crack.R

class VolleyCallback(private val activity: MainActivity, private val mode: Int) : Response.Listener<String>, Response.ErrorListener {

    override fun onResponse(s: String) {
        when (mode) {
            0 -> {
                val obj = parse(s)
                // optBoolean gives false for a missing or non-boolean "result", so the parse
                // fallback and any reply without the field take the error branch.
                if (obj.optBoolean("result")) {
                    with(activity) {
                        // The progress fields are zeroed and strength is set back to 1 before
                        // saveStats, so the reset values are what gets stored.
                        history = ""
                        auto_clicker_count = 0
                        clicker_count = 0
                        clicker_strength = 1
                        saveStats()

                        if (obj.optBoolean("show_ad")) {
                            // When "show_ad" is true, AdState.defaultAction receives a
                            // ResultAction that carries the whole reply object.
                            AdState.defaultAction(1, this, ResultAction(1, obj, this))
                        }

                        if (obj.has("message")) {
                            // The old dialog is dismissed before the field is overwritten, so a
                            // dialog already on screen is not left open without a reference.
                            dialog?.dismiss()
                            val builder = AlertDialog.Builder(this)
                            builder.setTitle(getString(R.string.word_finish))
                            builder.setMessage(obj.optString("message"))
                            builder.setCancelable(false)
                            // "OK" button that only closes the dialog
                            builder.setNeutralButton(R.string.ok, DismissClickListener(0))
                            // The rate button is added only when "rate" is true, and it opens the
                            // store page through DialogClickListener mode 1.
                            if (obj.optBoolean("rate")) {
                                builder.setPositiveButton(getString(R.string.rate_app), DialogClickListener(this, 1))
                            }
                            dialog = builder.create()
                            showDialog(obj.optString("message"))
                        }
                    }
                } else {
                    activity.dialog?.dismiss()
                    val builder = AlertDialog.Builder(activity)
                    builder.setTitle(activity.getString(R.string.error_occurred))
                    builder.setMessage(obj.optString("message"))
                    builder.setCancelable(false)
                    // Repeat uses mode 2, which calls startCrack again.
                    builder.setPositiveButton(activity.getString(R.string.word_repeat), DialogClickListener(activity, 2))
                    activity.dialog = builder.create()
                    activity.showDialog(obj.optString("message"))
                }
            }
            else -> {
                Log.d("getParameters", "response: $s")
                // An unparseable reply reaches handleResponse as the fallback object, holding only
                // "message".
                activity.handleResponse(parse(s))
            }
        }
    }

    // A reply that is not JSON counts as a failed one ("result" missing), with the server-error text.
    private fun parse(s: String) = try {
        JSONObject(s)
    } catch (e: JSONException) {
        JSONObject().put("message", activity.getString(R.string.volley_error_server))
    }

    override fun onErrorResponse(error: VolleyError) {
        when {
            // Only mode 1 reports a timeout separately and retries with mode 0 (startCrack). Other
            // modes count a timeout as a connection error and retry with mode 6
            // (loadStatsFromServer).
            mode != 1 -> {
                // NetworkError and ServerError get their own texts; any other error, including a
                // timeout, gets the connection message.
                val errorMessage = when (error) {
                    is NetworkError -> activity.getString(R.string.volley_error_network)
                    is ServerError -> activity.getString(R.string.volley_error_server)
                    else -> activity.getString(R.string.volley_error_connection)
                }
                with(activity) {
                    dialog?.dismiss()
                    val builder = AlertDialog.Builder(this)
                    builder.setTitle(getString(R.string.error_occurred))
                    builder.setMessage(errorMessage)
                    // Because the dialog is not cancelable, back and outside taps do not close it,
                    // and the repeat button is the way forward.
                    builder.setCancelable(false)
                    builder.setPositiveButton(getString(R.string.word_repeat), DialogClickListener(this, 6))
                    dialog = builder.create()
                    showDialog(errorMessage)
                }
            }
            else -> {
                val errorMessage = when (error) {
                    is TimeoutError -> activity.getString(R.string.volley_error_timeout)
                    is NetworkError -> activity.getString(R.string.volley_error_network)
                    is ServerError -> activity.getString(R.string.volley_error_server)
                    else -> activity.getString(R.string.volley_error_connection)
                }
                with(activity) {
                    // As in the other branch, the previous dialog is dismissed before the field is
                    // replaced.
                    dialog?.dismiss()
                    val builder = AlertDialog.Builder(this)
                    builder.setTitle(getString(R.string.error_occurred))
                    builder.setMessage(errorMessage)
                    builder.setCancelable(false)
                    builder.setPositiveButton(getString(R.string.word_repeat), DialogClickListener(this, 0))
                    dialog = builder.create()
                    showDialog(errorMessage)
                }
            }
        }
    }
}
