// Stand-in for an ironSource SDK helper (obfuscated l2): the connection type read from Android's ConnectivityManager.
package com.ironsource;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class l2_2 {
    public static String b(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "cellular";
    }
}
