/*
 * Sends connectivity broadcasts in a Robolectric app to a ConnectivityReceiver that wraps the
 * listener in BroadcastReceiverStrategy, and checks which listener method each change reaches.
 * Each change sets the shadow ConnectivityManager's active network, broadcasts
 * CONNECTIVITY_ACTION, then drains the main looper.
 */
package connectivity

import android.app.Application
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import com.ironsource.sdk.service.Connectivity.BroadcastReceiverStrategy
import com.ironsource.sdk.service.Connectivity.ConnectivityListener
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

// Plain Application: the app's Settings is not part of this build unit.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConnectivityReceiverTest {
    @Test
    fun networkChangesReachTheListener() {
        // Log in arrival order: the connection type from a(connectionType, info), "offline" from
        // the no-argument a().
        val calls = mutableListOf<String>()
        val listener = object : ConnectivityListener {
            override fun a() { calls += "offline" }
            override fun a(connectionType: String, info: JSONObject) { calls += connectionType }
        }
        val context = RuntimeEnvironment.getApplication()
        context.registerReceiver(ConnectivityReceiver(BroadcastReceiverStrategy(listener)), IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        val manager = shadowOf(context.getSystemService(ConnectivityManager::class.java))
        fun change(type: Int, state: NetworkInfo.State?) {
            // A null state removes the active network altogether instead of building a
            // NetworkInfo.
            manager.setActiveNetworkInfo(state?.let { ShadowNetworkInfo.newInstance(null, type, 0, true, it) })
            context.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
            // The broadcast is delivered on the main looper, so it must be idled here; otherwise
            // the next setActiveNetworkInfo would replace the state before the receiver reads it.
            shadowOf(Looper.getMainLooper()).idle()
        }
        change(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED)
        change(ConnectivityManager.TYPE_WIFI, null)
        change(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED)
        // A network that is present but DISCONNECTED must also end up as "offline".
        change(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED)
        assertEquals(listOf("wifi", "offline", "cellular", "offline"), calls)
    }
}
