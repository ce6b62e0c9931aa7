/*
 * Broadcast receiver that, on each broadcast, asks l2_2.b for the current connection type and
 * passes the result to the strategy's field a.
 */
package connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ironsource.l2_2;
import com.ironsource.sdk.service.Connectivity.BroadcastReceiverStrategy;

import org.json.JSONObject;

public final class ConnectivityReceiver extends BroadcastReceiver {
    public final BroadcastReceiverStrategy strategy;

    public ConnectivityReceiver(BroadcastReceiverStrategy strategy) {
        this.strategy = strategy;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String connectionType = l2_2.b(context);
        // The exact string "none" takes the no-argument a(); any other type goes to a(type, json)
        // together with a new, empty JSONObject.
        if (connectionType.equals("none")) {
            this.strategy.a.a();
        } else {
            this.strategy.a.a(connectionType, new JSONObject());
        }
    }
}
