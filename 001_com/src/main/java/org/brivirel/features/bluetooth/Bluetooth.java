package org.brivirel.features.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.ParcelUuid;

import org.brivirel.bridge.Callback;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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
 * answers 10001. The GATT actions (connections, services, characteristics, MTU, pairing) run through
 * BluetoothManager2's client layer, which the tree lacks, and answer "no such action".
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
    public static final int CODE_NOT_AVAILABLE = 10001;
    private final Map<String, JSONObject> devices = new LinkedHashMap<>();
    private BluetoothAdapter adapter;
    private ScanCallback scanCallback;
    private boolean allowDuplicates;
    private Callback deviceFound;
    private Callback stateChange;
    private BroadcastReceiver stateReceiver;

    @Override
    public Response invokeInner(Request request) throws Exception {
        String action = request.getAction();
        if (EVENT_DEVICE_FOUND.equals(action)) {
            deviceFound = request.getCallback().isValid() ? request.getCallback() : null;
            return Response.SUCCESS;
        } else if (EVENT_ADAPTER_STATE_CHANGE.equals(action)) {
            listenState(request);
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
        } else {
            return Response.NO_ACTION;
        }
        request.getCallback().callback(response);
        return Response.SUCCESS;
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

    private void listenState(Request request) {
        Context context = request.getApplicationContext().getContext().getApplicationContext();
        if (stateReceiver != null) {
            context.unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }
        stateChange = request.getCallback().isValid() ? request.getCallback() : null;
        if (stateChange == null) {
            return;
        }
        stateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // 10 and 12 are STATE_OFF and STATE_ON, as BluetoothManager2's receiver reads them.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                Callback callback = stateChange;
                if ((state == BluetoothAdapter.STATE_OFF || state == BluetoothAdapter.STATE_ON) && callback != null) {
                    try {
                        callback.callback(new Response(new JSONObject().put("available", state == BluetoothAdapter.STATE_ON)
                                .put("discovering", scanCallback != null)));
                    } catch (JSONException ignored) {
                    }
                }
            }
        };
        context.registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}
