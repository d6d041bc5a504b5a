package app.core;

/**
 * The answer of one BluetoothManager2 GATT operation (connect, disconnect, read, write, notify):
 * code 0 with "ok" when it succeeded, else a BluetoothClient error code and its message.
 */
public interface OperationCallback {
    void onResponse(int code, String message);
}
