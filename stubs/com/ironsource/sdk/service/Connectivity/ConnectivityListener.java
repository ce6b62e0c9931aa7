// Stand-in for ironSource's connectivity listener: a() when offline, a(type, info) when connected.
package com.ironsource.sdk.service.Connectivity;

import org.json.JSONObject;

public interface ConnectivityListener {
    void a();

    void a(String connectionType, JSONObject info);
}
