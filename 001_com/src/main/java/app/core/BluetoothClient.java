package app.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The process's GATT connections, one GattDevice per device address, for BluetoothManager2. A
 * connection counts once the device's services are known. The error codes follow the 10001/10002
 * the tree uses (chosen here for the others).
 */
public class BluetoothClient {
    public static final int CODE_OK = 0;
    public static final int CODE_NOT_AVAILABLE = 10001;
    public static final int CODE_NO_DEVICE = 10002;
    public static final int CODE_CONNECTION_FAIL = 10003;
    public static final int CODE_NO_SERVICE = 10004;
    public static final int CODE_NO_CHARACTERISTIC = 10005;
    public static final int CODE_NO_CONNECTION = 10006;
    public static final int CODE_PROPERTY_NOT_SUPPORT = 10007;
    public static final int CODE_SYSTEM_ERROR = 10008;
    public static final int CODE_TIMEOUT = 10012;
    private static final BluetoothClient INSTANCE = new BluetoothClient();
    private final Map<String, GattDevice> devices = new ConcurrentHashMap<>();
    private final List<BluetoothCallback> callbacks = new CopyOnWriteArrayList<>();
    private final List<ScanListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static BluetoothClient getInstance() {
        return INSTANCE;
    }

    /**
     * Connects to the device and finds its services; a timeout above 0 ms ends a connection not
     * made by then. A device already connected answers ok; one still connecting answers 10003.
     */
    public void connect(Context context, String address, OperationCallback callback, long timeout) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            callback.onResponse(CODE_NOT_AVAILABLE, "bluetooth not available");
            return;
        }
        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            callback.onResponse(CODE_NO_DEVICE, "no device");
            return;
        }
        GattDevice device = new GattDevice(this, address, callback);
        GattDevice known = devices.putIfAbsent(address, device);
        if (known != null) {
            callback.onResponse(known.isConnected() ? CODE_OK : CODE_CONNECTION_FAIL,
                    known.isConnected() ? "ok" : "connecting");
            return;
        }
        if (timeout > 0) {
            handler.postDelayed(device.timeout, timeout);
        }
        device.connect(context, adapter.getRemoteDevice(address));
    }

    public void disconnect(String address, OperationCallback callback) {
        GattDevice device = devices.get(address);
        if (device == null) {
            callback.onResponse(CODE_NO_CONNECTION, "no connection");
            return;
        }
        device.end(CODE_CONNECTION_FAIL, "connection closed");
        callback.onResponse(CODE_OK, "ok");
    }

    /** Ends every connection. */
    public void close() {
        for (GattDevice device : devices.values()) {
            device.end(CODE_CONNECTION_FAIL, "connection closed");
        }
    }

    public List<BluetoothGatt> getConnectedDevices() {
        List<BluetoothGatt> connected = new ArrayList<>();
        for (GattDevice device : devices.values()) {
            if (device.isConnected()) {
                connected.add(device.gatt);
            }
        }
        return connected;
    }

    /** The connected device at this address, or null. */
    public GattDevice getDevice(String address) {
        GattDevice device = address == null ? null : devices.get(address);
        return device != null && device.isConnected() ? device : null;
    }

    public void addCallback(BluetoothCallback callback) {
        callbacks.add(callback);
    }

    public void addListener(ScanListener scanListener) {
        listeners.add(scanListener);
    }

    void onConnected(GattDevice device) {
        handler.removeCallbacks(device.timeout);
        for (ScanListener listener : listeners) {
            listener.onServicesDiscovered(device.address, device.gatt.getServices());
        }
        for (BluetoothCallback callback : callbacks) {
            callback.onConnectionStateChange(device.address, true);
        }
    }

    void onEnded(GattDevice device, boolean wasConnected) {
        handler.removeCallbacks(device.timeout);
        devices.remove(device.address, device);
        if (wasConnected) {
            for (BluetoothCallback callback : callbacks) {
                callback.onConnectionStateChange(device.address, false);
            }
        }
    }

    void onValue(GattDevice device, String service, String characteristic, byte[] value) {
        for (BluetoothCallback callback : callbacks) {
            callback.onCharacteristicChanged(device.address, service, characteristic, value);
        }
    }
}
