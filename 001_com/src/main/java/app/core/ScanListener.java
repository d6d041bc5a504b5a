package app.core;

import android.bluetooth.BluetoothGattService;

import java.util.List;

/**
 * Hears the end of BluetoothClient's service scan of a device it connects to (chosen here: the
 * client's only scan): the device's address and the services it offers.
 */
public interface ScanListener {
    void onServicesDiscovered(String address, List<BluetoothGattService> services);
}
