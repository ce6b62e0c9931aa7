package app.callbacks

import actions.ResultAction
import android.util.Log
import com.example.myapplication.MainActivity
import org.json.JSONException
import org.json.JSONObject
import ru.egg.crack.R

/**
 * Mode 0 handles the reply to a finished run, and every other mode hands the parsed reply to
 * handleResponse. Failure handling has its own branch only for mode 1.
 */
class VolleyCallback(private val activity: MainActivity, private val mode: Int) : e2.o_2<String>, e2.n_2 {

    override fun a(s: String) {
        when (mode) {
            0 -> {
                val obj = parse(s)
                // optBoolean gives false when "result" is missing or not a boolean, so such a
                // reply takes the error branch.
                if (obj.optBoolean("result")) {
                    with(activity) {
                        // Progress is reset and saved before any ad or dialog, so it stays reset
                        // even if neither appears.
                        history = ""
                        auto_clicker_count = 0
                        clicker_count = 0
                        clicker_strength = 1
                        saveStats()

                        if (obj.optBoolean("show_ad")) {
                            AdState.defaultAction(1, this, ResultAction(1, obj, this))
                        }

                        if (obj.has("message")) {
                            // The previous dialog is closed before its reference is overwritten,
                            // so it is never left open with no handle.
                            dialog?.dismiss()
                            val builder = androidx.appcompat.app.k_2(this, 0, 0)
                            builder.t(getString(R.string.word_finish))
                            builder.r(obj.optString("message"))
                            builder.q()
                            // "OK" button that only closes the dialog
                            val params = builder.d as androidx.appcompat.app.g_2
                            params.k = params.a.getText(R.string.ok)
                            params.l = DismissClickListener(0)
                            // The rate button is added only when the reply sets "rate".
                            if (obj.optBoolean("rate")) {
                                params.g = getString(R.string.rate_app)
                                params.h = DialogClickListener(this, 1)
                            }
                            dialog = builder.h()
                            showDialog(obj.optString("message"))
                        }
                    }
                } else {
                    activity.dialog?.dismiss()
                    val builder = androidx.appcompat.app.k_2(activity, 0, 0)
                    builder.t(activity.getString(R.string.error_occurred))
                    builder.r(obj.optString("message"))
                    builder.q()
                    // Retry here goes through DialogClickListener mode 2, which restarts the run.
                    builder.s(activity.getString(R.string.word_repeat), DialogClickListener(activity, 2))
                    activity.dialog = builder.h()
                    activity.showDialog(obj.optString("message"))
                }
            }
            else -> {
                Log.d("getParameters", "response: $s")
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

    override fun b(error: e2.s_2) {
        when {
            // Only mode 1 reports a timeout separately and retries with mode 0 (startCrack). Other
            // modes count a timeout as a connection error and retry with mode 6
            // (loadStatsFromServer).
            mode != 1 -> {
                val errorMessage = when (error) {
                    is e2.i_2 -> activity.getString(R.string.volley_error_network)
                    is e2.q_2 -> activity.getString(R.string.volley_error_server)
                    else -> activity.getString(R.string.volley_error_connection)
                }
                with(activity) {
                    dialog?.dismiss()
                    val builder = androidx.appcompat.app.k_2(this, 0, 0)
                    builder.t(getString(R.string.error_occurred))
                    builder.r(errorMessage)
                    builder.q()
                    builder.s(getString(R.string.word_repeat), DialogClickListener(this, 6))
                    dialog = builder.h()
                    showDialog(errorMessage)
                }
            }
            else -> {
                val errorMessage = when (error) {
                    is e2.r_2 -> activity.getString(R.string.volley_error_timeout)
                    is e2.i_2 -> activity.getString(R.string.volley_error_network)
                    is e2.q_2 -> activity.getString(R.string.volley_error_server)
                    else -> activity.getString(R.string.volley_error_connection)
                }
                with(activity) {
                    dialog?.dismiss()
                    val builder = androidx.appcompat.app.k_2(this, 0, 0)
                    builder.t(getString(R.string.error_occurred))
                    builder.r(errorMessage)
                    builder.q()
                    builder.s(getString(R.string.word_repeat), DialogClickListener(this, 0))
                    dialog = builder.h()
                    showDialog(errorMessage)
                }
            }
        }
    }
}
