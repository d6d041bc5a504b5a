package app.core;

import android.bluetooth.BluetoothAdapter;

import java.util.UUID;

/**
 * BluetoothManager2's LE scan over the default adapter (startLeScan/stopLeScan), one scan at a
 * time.
 */
public class BluetoothHelper {
    private final BluetoothAdapter adapter;
    private BluetoothAdapter.LeScanCallback current;

    private BluetoothHelper(BluetoothAdapter adapter) {
        this.adapter = adapter;
    }

    public static BluetoothHelper create() {
        return new BluetoothHelper(BluetoothAdapter.getDefaultAdapter());
    }

    /** The device has a Bluetooth adapter, on or off (chosen here; isEnabled tells on). */
    public boolean isAvailable() {
        return adapter != null;
    }

    /**
     * Scans for devices advertising all of uuids (every device when null), after stopping a scan
     * already running; null when there is no adapter or it refuses to scan.
     */
    public synchronized ScanSubscription scan(BluetoothAdapter.LeScanCallback callback, UUID[] uuids) {
        stop();
        if (adapter == null || !adapter.startLeScan(uuids, callback)) {
            return null;
        }
        current = callback;
        return new ScanSubscription(callback);
    }

    public synchronized void stop() {
        if (current != null) {
            adapter.stopLeScan(current);
            current = null;
        }
    }
}
