package app.core;

/**
 * Hears the adapter turning on or off through BluetoothManager2's StateReceiver: enabled, and
 * whether the device has an adapter at all (BluetoothHelper.isAvailable).
 */
public interface BluetoothStateListener {
    void onStateChanged(boolean enabled, boolean available);
}
