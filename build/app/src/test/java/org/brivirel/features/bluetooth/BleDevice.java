package org.brivirel.features.bluetooth;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import org.brivirel.bridge.AbstractExtension;
import org.brivirel.features.BridgeCall;

import java.util.UUID;

/**
 * A low-energy device for the GATT tests: a heart-rate service whose measurement characteristic
 * can be read, written and notified (with its notification switch), and the connection a page
 * makes to it, driven through Robolectric's Bluetooth shadows.
 */
public final class BleDevice {
    public static final String SERVICE = "0000180d-0000-1000-8000-00805f9b34fb";
    public static final String MEASUREMENT = "00002a37-0000-1000-8000-00805f9b34fb";
    public final BluetoothGattCharacteristic measurement = new BluetoothGattCharacteristic(UUID.fromString(MEASUREMENT),
            BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE
                    | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
    public final BluetoothDevice device;

    public BleDevice(String address) {
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(SERVICE),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        measurement.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(measurement);
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setGattConnectionInterceptor(gatt -> shadowOf(gatt).addDiscoverableService(service));
    }

    /** The page asks for a connection and the device accepts it; its GATT. */
    public BluetoothGatt connect(BridgeCall page, AbstractExtension feature) {
        feature.invoke(page.request(Bluetooth.FEATURE_NAME, Bluetooth.ACTION_CREATE_CONNECTION,
                "{\"deviceId\":\"" + device.getAddress() + "\"}"));
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        return shadowOf(device).getBluetoothGatts().get(0);
    }
}
