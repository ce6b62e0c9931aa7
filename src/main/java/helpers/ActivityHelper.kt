/*
 * Writes a debug log line naming the activity and does nothing else.
 */
package helpers

import android.util.Log

// Notes the activity an ad went modal over.
object ActivityHelper {
    fun handle(activity: Any?) {
        Log.println(Log.DEBUG, "CAS.AI", "Modal ad over $activity")
    }
}
