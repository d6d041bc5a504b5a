package app.core;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One GATT connection of BluetoothClient and its callback: it connects, finds the services, then
 * reads, writes, turns notifications on or off and reads the RSSI. Each operation is answered
 * when the device answers it; one of a kind per characteristic runs at a time, and the
 * connection's end answers those still open with 10006.
 */
public class GattDevice extends BluetoothGattCallback {
    /** The client characteristic configuration descriptor that turns notifications on and off. */
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    final String address;
    final Runnable timeout = () -> end(BluetoothClient.CODE_TIMEOUT, "connection timeout");
    volatile BluetoothGatt gatt;
    private final BluetoothClient client;
    private final Map<String, OperationCallback> pending = new ConcurrentHashMap<>();
    private OperationCallback connectCallback;
    private RssiCallback rssiCallback;
    private volatile boolean connected;
    private boolean ended;

    GattDevice(BluetoothClient client, String address, OperationCallback connectCallback) {
        this.client = client;
        this.address = address;
        this.connectCallback = connectCallback;
    }

    boolean isConnected() {
        return connected;
    }

    void connect(Context context, BluetoothDevice device) {
        BluetoothGatt made = device.connectGatt(context, false, this, BluetoothDevice.TRANSPORT_LE);
        if (gatt == null) {
            gatt = made;
        }
        if (made == null) {
            end(BluetoothClient.CODE_CONNECTION_FAIL, "connection fail");
        }
    }

    /**
     * Ends the connection once: a connect still open gets code and message, a connection that was
     * made is reported ended, open operations get 10006.
     */
    void end(int code, String message) {
        OperationCallback connecting;
        RssiCallback rssi;
        boolean wasConnected;
        synchronized (this) {
            if (ended) {
                return;
            }
            ended = true;
            wasConnected = connected;
            connected = false;
            connecting = connectCallback;
            connectCallback = null;
            rssi = rssiCallback;
            rssiCallback = null;
        }
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
        client.onEnded(this, wasConnected);
        if (connecting != null) {
            connecting.onResponse(code, message);
        }
        for (String key : pending.keySet()) {
            OperationCallback callback = pending.remove(key);
            if (callback != null) {
                callback.onResponse(BluetoothClient.CODE_NO_CONNECTION, "no connection");
            }
        }
        if (rssi != null) {
            rssi.onResponse(BluetoothClient.CODE_NO_CONNECTION, "no connection");
        }
    }

    public void readRssi(RssiCallback callback) {
        synchronized (this) {
            if (rssiCallback != null) {
                callback.onResponse(BluetoothClient.CODE_SYSTEM_ERROR, "operation in progress");
                return;
            }
            rssiCallback = callback;
        }
        if (!gatt.readRemoteRssi()) {
            answerRssi(BluetoothClient.CODE_SYSTEM_ERROR, "operation failed");
        }
    }

    public void readCharacteristic(String service, String characteristic, OperationCallback callback) {
        BluetoothGattCharacteristic found = find(service, characteristic, BluetoothGattCharacteristic.PROPERTY_READ, callback);
        if (found != null && start("r", found, callback) && !gatt.readCharacteristic(found)) {
            answer("r", found, BluetoothClient.CODE_SYSTEM_ERROR, "operation failed");
        }
    }

    public void writeData(String service, String characteristic, byte[] bytes, OperationCallback callback) {
        BluetoothGattCharacteristic found = find(service, characteristic, BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, callback);
        if (found != null && start("w", found, callback)) {
            found.setValue(bytes);
            if (!gatt.writeCharacteristic(found)) {
                answer("w", found, BluetoothClient.CODE_SYSTEM_ERROR, "operation failed");
            }
        }
    }

    /** Turns the characteristic's notifications (or indications, when it only indicates) on or off. */
    public void setNotify(String service, String characteristic, boolean enable, OperationCallback callback) {
        BluetoothGattCharacteristic found = find(service, characteristic, BluetoothGattCharacteristic.PROPERTY_NOTIFY
                | BluetoothGattCharacteristic.PROPERTY_INDICATE, callback);
        if (found == null) {
            return;
        }
        if (!gatt.setCharacteristicNotification(found, enable)) {
            callback.onResponse(BluetoothClient.CODE_SYSTEM_ERROR, "operation failed");
            return;
        }
        BluetoothGattDescriptor descriptor = found.getDescriptor(CCCD);
        if (descriptor == null) {
            callback.onResponse(BluetoothClient.CODE_OK, "ok");
        } else if (start("n", found, callback)) {
            boolean notify = (found.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0;
            descriptor.setValue(!enable ? BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
                    : notify ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
            if (!gatt.writeDescriptor(descriptor)) {
                answer("n", found, BluetoothClient.CODE_SYSTEM_ERROR, "operation failed");
            }
        }
    }

    private BluetoothGattCharacteristic find(String service, String characteristic, int properties, OperationCallback callback) {
        BluetoothGattService foundService = gatt.getService(uuid(service));
        BluetoothGattCharacteristic found = foundService == null ? null : foundService.getCharacteristic(uuid(characteristic));
        if (foundService == null) {
            callback.onResponse(BluetoothClient.CODE_NO_SERVICE, "no service");
        } else if (found == null) {
            callback.onResponse(BluetoothClient.CODE_NO_CHARACTERISTIC, "no characteristic");
        } else if ((found.getProperties() & properties) == 0) {
            callback.onResponse(BluetoothClient.CODE_PROPERTY_NOT_SUPPORT, "property not support");
            return null;
        }
        return found;
    }

    /** The UUID in the text, or a random one (which no service has) when the text is none. */
    private static UUID uuid(String text) {
        try {
            return UUID.fromString(text);
        } catch (RuntimeException e) {
            return UUID.randomUUID();
        }
    }

    private static String key(String kind, BluetoothGattCharacteristic characteristic) {
        return kind + ":" + characteristic.getService().getUuid() + "/" + characteristic.getUuid();
    }

    private boolean start(String kind, BluetoothGattCharacteristic characteristic, OperationCallback callback) {
        if (pending.putIfAbsent(key(kind, characteristic), callback) != null) {
            callback.onResponse(BluetoothClient.CODE_SYSTEM_ERROR, "operation in progress");
            return false;
        }
        return true;
    }

    private void answer(String kind, BluetoothGattCharacteristic characteristic, int code, String message) {
        OperationCallback callback = pending.remove(key(kind, characteristic));
        if (callback != null) {
            callback.onResponse(code, message);
        }
    }

    private void answerRssi(int code, String message) {
        RssiCallback callback;
        synchronized (this) {
            callback = rssiCallback;
            rssiCallback = null;
        }
        if (callback != null) {
            callback.onResponse(code, message);
        }
    }

    private static int code(int status) {
        return status == BluetoothGatt.GATT_SUCCESS ? BluetoothClient.CODE_OK : BluetoothClient.CODE_SYSTEM_ERROR;
    }

    private static String message(int status) {
        return status == BluetoothGatt.GATT_SUCCESS ? "ok" : "gatt status " + status;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (this.gatt == null) {
            this.gatt = gatt;
        }
        if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
            if (!connected && !gatt.discoverServices()) {
                end(BluetoothClient.CODE_CONNECTION_FAIL, "connection fail");
            }
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            end(BluetoothClient.CODE_CONNECTION_FAIL, "connection fail");
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (status != BluetoothGatt.GATT_SUCCESS) {
            end(BluetoothClient.CODE_CONNECTION_FAIL, "connection fail");
            return;
        }
        OperationCallback connecting;
        synchronized (this) {
            if (ended || connected) {
                return;
            }
            connected = true;
            connecting = connectCallback;
            connectCallback = null;
        }
        client.onConnected(this);
        if (connecting != null) {
            connecting.onResponse(BluetoothClient.CODE_OK, "ok");
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        onCharacteristicRead(gatt, characteristic, characteristic.getValue(), status);
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
        answer("r", characteristic, code(status), message(status));
        if (status == BluetoothGatt.GATT_SUCCESS) {
            onCharacteristicChanged(gatt, characteristic, value);
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        answer("w", characteristic, code(status), message(status));
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        answer("n", descriptor.getCharacteristic(), code(status), message(status));
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        onCharacteristicChanged(gatt, characteristic, characteristic.getValue());
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
        client.onValue(this, characteristic.getService().getUuid().toString(), characteristic.getUuid().toString(), value);
    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        answerRssi(code(status), status == BluetoothGatt.GATT_SUCCESS ? String.valueOf(rssi) : message(status));
    }
}
