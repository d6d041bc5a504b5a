// Stand-in for the real-time communication engine library (com.oplus.ortc, a relocated WebRTC Android SDK fork) that no
// registry serves: called members only. It keeps the observers it is given; with no native network watcher behind it,
// it reports no connection change on its own.
package com.oplus.ortc;

import java.util.ArrayList;
import java.util.List;

/** Tells observers when the device's connection type changes. */
public class NetworkMonitor {
    private static final NetworkMonitor INSTANCE = new NetworkMonitor();

    private final List<NetworkObserver> observers = new ArrayList<>();

    public interface NetworkObserver {
        void onConnectionTypeChanged(NetworkMonitorAutoDetect.ConnectionType connectionType);
    }

    public static NetworkMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void addObserver(NetworkObserver observer) {
        observers.add(observer);
    }

    public synchronized void removeObserver(NetworkObserver observer) {
        observers.remove(observer);
    }
}
