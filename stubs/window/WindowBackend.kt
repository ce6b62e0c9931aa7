// Stand-in for AndroidX Window's backend interface.
package window

import android.app.Activity
import layout.LayoutCallback

interface WindowBackend {
    fun isAvailable(): Boolean
    fun registerLayoutCallback(activity: Activity, callback: LayoutCallback?)
    fun unregisterLayoutCallback(activity: Activity, callback: LayoutCallback?)
}
