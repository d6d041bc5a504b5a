/*
 * Holds the Bluetooth SDK version string; the class cannot be instantiated.
 */
package com.syvonix.mop.bluetooth;

public final class FinBluetoothSDK {
    public static final String SDK_VERSION = "2.46.13-alpha20251104v02";

    private FinBluetoothSDK() {
    }


}
