/*
 * A zero-argument function object, so it can be passed wherever a () -> Unit action is expected.
 */
package actions

import com.example.myapplication.MainActivity
import org.json.JSONObject

// After the interstitial of a finished run: shows the reply's message dialog again.
class ResultAction(kind: Int, private val reply: JSONObject, private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        // A reply without a "message" key shows no dialog.
        if (reply.has("message")) activity.showDialog(reply.optString("message"))
    }
}
