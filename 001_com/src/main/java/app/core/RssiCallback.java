package app.core;

/**
 * The answer of BluetoothManager2.readRssi: code 0 with the signal strength in dBm as decimal text
 * (chosen here), else a BluetoothClient error code and its message.
 */
public interface RssiCallback {
    void onResponse(int code, String message);
}
