// Stand-in for the real-time communication engine library (com.oplus.ortc, a relocated WebRTC Android SDK fork) that no
// registry serves: called members only (the connection types).
package com.oplus.ortc;

/** The device's connection types as the network monitor names them. */
public class NetworkMonitorAutoDetect {
    public enum ConnectionType {
        CONNECTION_ETHERNET,
        CONNECTION_WIFI,
        CONNECTION_5G,
        CONNECTION_4G,
        CONNECTION_3G,
        CONNECTION_2G
    }
}
