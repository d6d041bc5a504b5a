package app.core;

/**
 * Hears BluetoothClient's connections: a device connected (its services known) or its connection
 * ended, and a characteristic value that a device sent (a notification, an indication or the
 * answer of a read). UUIDs are in their lowercase text form.
 */
public interface BluetoothCallback {
    void onConnectionStateChange(String address, boolean connected);

    void onCharacteristicChanged(String address, String service, String characteristic, byte[] value);
}
