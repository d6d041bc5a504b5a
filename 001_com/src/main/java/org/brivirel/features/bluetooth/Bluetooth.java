package org.brivirel.features.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.ParcelUuid;

import app.core.BluetoothCallback;
import app.core.BluetoothClient;
import app.core.BluetoothManager2;
import app.core.OperationCallback;

import org.brivirel.bridge.Callback;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.JSArrayBuffer;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.brivirel.render.jsruntime.serialize.JavaSerializeObject;
import org.brivirel.render.jsruntime.serialize.SerializeArray;
import org.brivirel.render.jsruntime.serialize.SerializeObject;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * system.bluetooth, over the adapter as app.core.BluetoothManager2 drives it (enable, disable, its
 * STATE_CHANGED receiver) and an LE scan as app.core.BluetoothScanner runs one: openAdapter,
 * closeAdapter, getAdapterState {available, discovering}, startDevicesDiscovery {services,
 * allowDuplicatesKey}, stopDevicesDiscovery, getDevices and getConnectedDevices {devices}, and the
 * events ondevicefound {devices} and onadapterstatechange {available, discovering}. A device is
 * {deviceId, name, RSSI, advertisData (hex), advertisServiceUUIDs}. Without an adapter every action
 * answers 10001. The GATT actions go to BluetoothManager2: createBLEConnection {deviceId, timeout},
 * closeBLEConnection {deviceId}, getBLEDeviceServices {deviceId} {services: [{uuid, isPrimary}]},
 * getBLEDeviceCharacteristics {deviceId, serviceId} {characteristics: [{uuid, properties: {read,
 * write, notify, indicate}}]}, readBLECharacteristicValue {deviceId, serviceId, characteristicId}
 * (the value comes as an onblecharacteristicvaluechange event), writeBLECharacteristicValue {...,
 * value (ArrayBuffer, or a list of bytes)}, notifyBLECharacteristicValueChange {..., state}, and
 * the events onblecharacteristicvaluechange {deviceId, serviceId, characteristicId, value} and
 * onbleconnectionstatechange {deviceId, connected}; keys chosen here, the error codes are
 * BluetoothClient's. MTU and pairing have no client in the tree and answer "no such action".
 */
@FeatureExtensionAnnotation(
        name = Bluetooth.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = Bluetooth.ACTION_OPEN_ADAPTER, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = Bluetooth.ACTION_CLOSE_ADAPTER, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = Bluetooth.ACTION_GET_ADAPTER_STATE, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = Bluetooth.ACTION_START_DISCOVERY, mode = Extension.Mode.ASYNC,
                        permissions = {"android.permission.ACCESS_FINE_LOCATION"}),
                @ActionAnnotation(name = Bluetooth.ACTION_STOP_DISCOVERY, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = Bluetooth.ACTION_GET_DEVICES, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = Bluetooth.ACTION_GET_CONNECTED_DEVICES, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = Bluetooth.ACTION_CREATE_CONNECTION, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = Bluetooth.ACTION_CLOSE_CONNECTION, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = Bluetooth.ACTION_READ_VALUE, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = Bluetooth.ACTION_WRITE_VALUE, mode = Extension.Mode.ASYNC,
                        normalize = Extension.Normalize.RAW),
                @ActionAnnotation(name = Bluetooth.ACTION_NOTIFY_VALUE, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = Bluetooth.ACTION_GET_SERVICES, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = Bluetooth.ACTION_GET_CHARACTERISTICS, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = Bluetooth.EVENT_VALUE_CHANGE, mode = Extension.Mode.CALLBACK,
                        type = Extension.Type.EVENT, alias = "onblecharacteristicvaluechange"),
                @ActionAnnotation(name = Bluetooth.EVENT_CONNECTION_STATE_CHANGE, mode = Extension.Mode.CALLBACK,
                        type = Extension.Type.EVENT, alias = "onbleconnectionstatechange"),
                @ActionAnnotation(name = Bluetooth.EVENT_DEVICE_FOUND, mode = Extension.Mode.CALLBACK,
                        type = Extension.Type.EVENT, alias = "ondevicefound"),
                @ActionAnnotation(name = Bluetooth.EVENT_ADAPTER_STATE_CHANGE, mode = Extension.Mode.CALLBACK,
                        type = Extension.Type.EVENT, alias = "onadapterstatechange")
        })
public class Bluetooth extends FeatureExtension {
    public static final String FEATURE_NAME = "system.bluetooth";
    public static final String ACTION_OPEN_ADAPTER = "openAdapter";
    public static final String ACTION_CLOSE_ADAPTER = "closeAdapter";
    public static final String ACTION_GET_ADAPTER_STATE = "getAdapterState";
    public static final String ACTION_START_DISCOVERY = "startDevicesDiscovery";
    public static final String ACTION_STOP_DISCOVERY = "stopDevicesDiscovery";
    public static final String ACTION_GET_DEVICES = "getDevices";
    public static final String ACTION_GET_CONNECTED_DEVICES = "getConnectedDevices";
    public static final String EVENT_DEVICE_FOUND = "__ondevicefound";
    public static final String EVENT_ADAPTER_STATE_CHANGE = "__onadapterstatechange";
    public static final String ACTION_CREATE_CONNECTION = "createBLEConnection";
    public static final String ACTION_CLOSE_CONNECTION = "closeBLEConnection";
    public static final String ACTION_READ_VALUE = "readBLECharacteristicValue";
    public static final String ACTION_WRITE_VALUE = "writeBLECharacteristicValue";
    public static final String ACTION_NOTIFY_VALUE = "notifyBLECharacteristicValueChange";
    public static final String ACTION_GET_SERVICES = "getBLEDeviceServices";
    public static final String ACTION_GET_CHARACTERISTICS = "getBLEDeviceCharacteristics";
    public static final String EVENT_VALUE_CHANGE = "__onblecharacteristicvaluechange";
    public static final String EVENT_CONNECTION_STATE_CHANGE = "__onbleconnectionstatechange";
    public static final int CODE_NOT_AVAILABLE = 10001;
    private final Map<String, JSONObject> devices = new LinkedHashMap<>();
    private BluetoothAdapter adapter;
    private ScanCallback scanCallback;
    private boolean allowDuplicates;
    private Callback deviceFound;
    private Callback stateChange;
    private Callback valueChange;
    private Callback connectionChange;
    private BluetoothCallback gattListener;

    @Override
    public Response invokeInner(Request request) throws Exception {
        String action = request.getAction();
        if (EVENT_DEVICE_FOUND.equals(action)) {
            deviceFound = request.getCallback().isValid() ? request.getCallback() : null;
            return Response.SUCCESS;
        } else if (EVENT_ADAPTER_STATE_CHANGE.equals(action)) {
            listenState(request);
            return Response.SUCCESS;
        } else if (EVENT_VALUE_CHANGE.equals(action) || EVENT_CONNECTION_STATE_CHANGE.equals(action)) {
            listenGatt(action, request.getCallback().isValid() ? request.getCallback() : null);
            return Response.SUCCESS;
        }
        Context context = request.getApplicationContext().getContext();
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
        Response response;
        if (adapter == null) {
            response = new Response(CODE_NOT_AVAILABLE, "bluetooth not available");
        } else if (ACTION_OPEN_ADAPTER.equals(action)) {
            response = adapter.isEnabled() || adapter.enable() ? Response.SUCCESS
                    : new Response(CODE_NOT_AVAILABLE, "bluetooth is off");
        } else if (ACTION_CLOSE_ADAPTER.equals(action)) {
            stopScan();
            BluetoothManager2.getInstance().close();
            devices.clear();
            adapter.disable();
            response = Response.SUCCESS;
        } else if (ACTION_GET_ADAPTER_STATE.equals(action)) {
            response = new Response(adapterState());
        } else if (ACTION_START_DISCOVERY.equals(action)) {
            response = startScan(request.getJSONParams());
        } else if (ACTION_STOP_DISCOVERY.equals(action)) {
            stopScan();
            response = Response.SUCCESS;
        } else if (ACTION_GET_DEVICES.equals(action)) {
            synchronized (devices) {
                response = new Response(new JSONObject().put("devices", new JSONArray(devices.values())));
            }
        } else if (ACTION_GET_CONNECTED_DEVICES.equals(action)) {
            JSONArray connected = new JSONArray();
            for (BluetoothDevice device : manager.getConnectedDevices(BluetoothProfile.GATT)) {
                connected.put(new JSONObject().put("deviceId", device.getAddress()).put("name", device.getName()));
            }
            response = new Response(new JSONObject().put("devices", connected));
        } else if (ACTION_GET_SERVICES.equals(action) || ACTION_GET_CHARACTERISTICS.equals(action)) {
            response = gattTable(action, params(request));
        } else if (ACTION_CREATE_CONNECTION.equals(action) || ACTION_CLOSE_CONNECTION.equals(action)
                || ACTION_READ_VALUE.equals(action) || ACTION_WRITE_VALUE.equals(action)
                || ACTION_NOTIFY_VALUE.equals(action)) {
            gattOperation(action, request, context);
            return Response.SUCCESS;
        } else {
            return Response.NO_ACTION;
        }
        request.getCallback().callback(response);
        return Response.SUCCESS;
    }

    private static JSONObject params(Request request) throws JSONException {
        JSONObject params = request.getJSONParams();
        return params == null ? new JSONObject() : params;
    }

    /** The connected device's GATT, or null. */
    private static BluetoothGatt connected(String deviceId) {
        for (BluetoothGatt gatt : BluetoothManager2.getInstance().getConnectedDevices()) {
            if (gatt.getDevice().getAddress().equals(deviceId)) {
                return gatt;
            }
        }
        return null;
    }

    private Response gattTable(String action, JSONObject params) throws JSONException {
        BluetoothGatt gatt = connected(params.optString("deviceId"));
        if (gatt == null) {
            return new Response(BluetoothClient.CODE_NO_DEVICE, "no device");
        }
        JSONArray list = new JSONArray();
        if (ACTION_GET_SERVICES.equals(action)) {
            for (BluetoothGattService service : gatt.getServices()) {
                list.put(new JSONObject().put("uuid", service.getUuid().toString())
                        .put("isPrimary", service.getType() == BluetoothGattService.SERVICE_TYPE_PRIMARY));
            }
            return new Response(new JSONObject().put("services", list));
        }
        BluetoothGattService service = null;
        for (BluetoothGattService candidate : gatt.getServices()) {
            if (candidate.getUuid().toString().equalsIgnoreCase(params.optString("serviceId"))) {
                service = candidate;
            }
        }
        if (service == null) {
            return new Response(BluetoothClient.CODE_NO_SERVICE, "no service");
        }
        for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
            int properties = characteristic.getProperties();
            list.put(new JSONObject().put("uuid", characteristic.getUuid().toString()).put("properties", new JSONObject()
                    .put("read", (properties & BluetoothGattCharacteristic.PROPERTY_READ) != 0)
                    .put("write", (properties & (BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0)
                    .put("notify", (properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0)
                    .put("indicate", (properties & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0)));
        }
        return new Response(new JSONObject().put("characteristics", list));
    }

    /** Hands the action to BluetoothManager2; its answer goes to the page. */
    private void gattOperation(String action, Request request, Context context) throws Exception {
        Callback callback = request.getCallback();
        OperationCallback answer = (code, message) -> callback.callback(
                code == BluetoothClient.CODE_OK ? Response.SUCCESS : new Response(code, message));
        BluetoothManager2 manager = BluetoothManager2.getInstance();
        SerializeObject params = request.getSerializeParams();
        if (params == null) {
            params = new JavaSerializeObject();
        }
        String deviceId = params.optString("deviceId");
        String serviceId = params.optString("serviceId");
        String characteristicId = params.optString("characteristicId");
        if (ACTION_CREATE_CONNECTION.equals(action)) {
            manager.connectDevice(context.getApplicationContext(), deviceId, answer, params.optLong("timeout"));
        } else if (ACTION_CLOSE_CONNECTION.equals(action)) {
            manager.disconnect(deviceId, answer);
        } else if (ACTION_READ_VALUE.equals(action)) {
            manager.readCharacteristic(deviceId, serviceId, characteristicId, answer);
        } else if (ACTION_NOTIFY_VALUE.equals(action)) {
            manager.setNotify(deviceId, serviceId, characteristicId, params.optBoolean("state"), answer);
        } else {
            byte[] value = bytes(params.opt("value"));
            if (value == null) {
                callback.callback(new Response(Response.CODE_ILLEGAL_ARGUMENT, "value is not an ArrayBuffer"));
            } else {
                manager.writeData(deviceId, serviceId, characteristicId, value, answer);
            }
        }
    }

    /** The bytes of an ArrayBuffer, or of a list of numbers as a web page sends them; null otherwise. */
    private static byte[] bytes(Object value) throws Exception {
        if (value instanceof JSArrayBuffer) {
            ByteBuffer buffer = ((JSArrayBuffer) value).getByteBuffer().duplicate();
            buffer.rewind();
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
            return bytes;
        }
        if (!(value instanceof SerializeArray)) {
            return null;
        }
        SerializeArray list = (SerializeArray) value;
        byte[] bytes = new byte[list.length()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) list.getInt(i);
        }
        return bytes;
    }

    /** A value as the page gets it: an ArrayBuffer (a web page gets the list of its bytes). */
    protected Object value(byte[] bytes) {
        return new JSArrayBuffer(bytes);
    }

    private void listenGatt(String event, Callback callback) {
        if (EVENT_VALUE_CHANGE.equals(event)) {
            valueChange = callback;
        } else {
            connectionChange = callback;
        }
        synchronized (this) {
            if (gattListener != null) {
                return;
            }
            gattListener = new BluetoothCallback() {
                @Override
                public void onConnectionStateChange(String address, boolean connected) {
                    Callback page = connectionChange;
                    if (page != null) {
                        page.callback(new Response(new JavaSerializeObject().put("deviceId", address).put("connected", connected)));
                    }
                }

                @Override
                public void onCharacteristicChanged(String address, String service, String characteristic, byte[] value) {
                    Callback page = valueChange;
                    if (page != null) {
                        page.callback(new Response(new JavaSerializeObject().put("deviceId", address).put("serviceId", service)
                                .put("characteristicId", characteristic).put("value", value(value))));
                    }
                }
            };
        }
        BluetoothManager2.getInstance().addCallback(gattListener);
    }

    private JSONObject adapterState() throws JSONException {
        return new JSONObject().put("available", adapter.isEnabled()).put("discovering", scanCallback != null);
    }

    private Response startScan(JSONObject params) throws JSONException {
        BluetoothLeScanner scanner = adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
        if (scanner == null) {
            return new Response(CODE_NOT_AVAILABLE, "bluetooth is off");
        }
        stopScan();
        List<ScanFilter> filters = new ArrayList<>();
        JSONArray services = params == null ? null : params.optJSONArray("services");
        for (int i = 0; services != null && i < services.length(); i++) {
            filters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString(services.getString(i))).build());
        }
        allowDuplicates = params != null && params.optBoolean("allowDuplicatesKey");
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                found(result);
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                for (ScanResult result : results) {
                    found(result);
                }
            }
        };
        scanner.startScan(filters.isEmpty() ? null : filters, new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(),
                scanCallback);
        return Response.SUCCESS;
    }

    private void stopScan() {
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanCallback != null && scanner != null) {
            scanner.stopScan(scanCallback);
        }
        scanCallback = null;
    }

    private void found(ScanResult result) {
        BluetoothDevice device = result.getDevice();
        if (device == null) {
            return;
        }
        try {
            JSONObject item = new JSONObject().put("deviceId", device.getAddress()).put("name", device.getName())
                    .put("RSSI", result.getRssi());
            ScanRecord record = result.getScanRecord();
            JSONArray uuids = new JSONArray();
            if (record != null) {
                StringBuilder hex = new StringBuilder();
                for (byte b : record.getBytes()) {
                    hex.append(String.format("%02x", b & 0xff));
                }
                item.put("advertisData", hex.toString());
                if (record.getServiceUuids() != null) {
                    for (ParcelUuid uuid : record.getServiceUuids()) {
                        uuids.put(uuid.toString());
                    }
                }
            }
            item.put("advertisServiceUUIDs", uuids);
            boolean seen;
            synchronized (devices) {
                seen = devices.put(device.getAddress(), item) != null;
            }
            Callback callback = deviceFound;
            if (callback != null && (!seen || allowDuplicates)) {
                callback.callback(new Response(new JSONObject().put("devices", new JSONArray().put(item))));
            }
        } catch (JSONException ignored) {
        }
    }

    /** BluetoothManager2's StateReceiver tells the page when the adapter turns on or off. */
    private void listenState(Request request) {
        Context context = request.getApplicationContext().getContext().getApplicationContext();
        BluetoothManager2 manager = BluetoothManager2.getInstance();
        stateChange = request.getCallback().isValid() ? request.getCallback() : null;
        if (stateChange == null) {
            manager.unregister(context);
            return;
        }
        manager.setListener((enabled, available) -> {
            Callback callback = stateChange;
            if (callback != null) {
                try {
                    callback.callback(new Response(new JSONObject().put("available", enabled)
                            .put("discovering", scanCallback != null)));
                } catch (JSONException ignored) {
                }
            }
        });
        manager.register(context);
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}
