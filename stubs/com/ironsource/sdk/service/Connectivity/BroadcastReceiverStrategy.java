// Stand-in for ironSource's BroadcastReceiverStrategy: holds the listener that connectivity changes are reported to.
package com.ironsource.sdk.service.Connectivity;

public class BroadcastReceiverStrategy {
    public final ConnectivityListener a;

    public BroadcastReceiverStrategy(ConnectivityListener listener) {
        this.a = listener;
    }
}
