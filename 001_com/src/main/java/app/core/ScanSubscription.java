package app.core;

import android.bluetooth.BluetoothAdapter;

/**
 * An LE scan that BluetoothHelper.scan started, for the callback it was started with; the helper's
 * stop() ends it.
 */
public class ScanSubscription {
    public final BluetoothAdapter.LeScanCallback callback;

    ScanSubscription(BluetoothAdapter.LeScanCallback callback) {
        this.callback = callback;
    }
}
