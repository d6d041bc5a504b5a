package org.brivirel.webviewfeature.bluetooth;

import app.core.ExtensionLoader;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.ExtensionMetaData;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.WebFeatureExtensionAnnotation;
import org.json.JSONArray;

import java.util.HashMap;
import java.util.Map;

/**
 * system.bluetooth for web pages: the native system.bluetooth under the web feature table's action
 * names (openBluetoothAdapter its openAdapter, onBluetoothDeviceFound its ondevicefound, the GATT
 * actions under the same names, ...). A characteristic's value goes both ways as the list of its
 * bytes.
 */
@WebFeatureExtensionAnnotation(
        name = Bluetooth.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = "openBluetoothAdapter", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "closeBluetoothAdapter", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "startBluetoothDevicesDiscovery", mode = Extension.Mode.ASYNC,
                        permissions = {"android.permission.ACCESS_FINE_LOCATION"}),
                @ActionAnnotation(name = "stopBluetoothDevicesDiscovery", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "getBluetoothDevices", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "getBluetoothAdapterState", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "getConnectedBluetoothDevices", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "createBLEConnection", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "closeBLEConnection", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "readBLECharacteristicValue", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "writeBLECharacteristicValue", mode = Extension.Mode.ASYNC,
                        normalize = Extension.Normalize.RAW),
                @ActionAnnotation(name = "notifyBLECharacteristicValueChange", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "getBLEDeviceServices", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "getBLEDeviceCharacteristics", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "onBluetoothDeviceFound", mode = Extension.Mode.CALLBACK),
                @ActionAnnotation(name = "onBluetoothAdapterStateChange", mode = Extension.Mode.CALLBACK),
                @ActionAnnotation(name = "onBLECharacteristicValueChange", mode = Extension.Mode.CALLBACK),
                @ActionAnnotation(name = "onBLEConnectionStateChange", mode = Extension.Mode.CALLBACK)
        })
public class Bluetooth extends org.brivirel.features.bluetooth.Bluetooth {
    private static final Map<String, String> ACTIONS = new HashMap<>();

    static {
        ACTIONS.put("openBluetoothAdapter", ACTION_OPEN_ADAPTER);
        ACTIONS.put("closeBluetoothAdapter", ACTION_CLOSE_ADAPTER);
        ACTIONS.put("startBluetoothDevicesDiscovery", ACTION_START_DISCOVERY);
        ACTIONS.put("stopBluetoothDevicesDiscovery", ACTION_STOP_DISCOVERY);
        ACTIONS.put("getBluetoothDevices", ACTION_GET_DEVICES);
        ACTIONS.put("getBluetoothAdapterState", ACTION_GET_ADAPTER_STATE);
        ACTIONS.put("getConnectedBluetoothDevices", ACTION_GET_CONNECTED_DEVICES);
        ACTIONS.put("onBluetoothDeviceFound", EVENT_DEVICE_FOUND);
        ACTIONS.put("onBluetoothAdapterStateChange", EVENT_ADAPTER_STATE_CHANGE);
        ACTIONS.put("onBLECharacteristicValueChange", EVENT_VALUE_CHANGE);
        ACTIONS.put("onBLEConnectionStateChange", EVENT_CONNECTION_STATE_CHANGE);
        for (String action : new String[] {ACTION_CREATE_CONNECTION, ACTION_CLOSE_CONNECTION, ACTION_READ_VALUE,
                ACTION_WRITE_VALUE, ACTION_NOTIFY_VALUE, ACTION_GET_SERVICES, ACTION_GET_CHARACTERISTICS}) {
            ACTIONS.put(action, action);
        }
    }

    @Override
    public ExtensionMetaData getMetaData() {
        return ExtensionLoader.getFeatureMap().get(getName());
    }

    @Override
    protected Object value(byte[] bytes) {
        JSONArray list = new JSONArray();
        for (byte b : bytes) {
            list.put(b & 0xff);
        }
        return list;
    }

    @Override
    public Response invokeInner(Request request) throws Exception {
        String action = ACTIONS.get(request.getAction());
        if (action == null) {
            request.getCallback().callback(Response.NO_ACTION);
            return Response.NO_ACTION;
        }
        request.setAction(action);
        return super.invokeInner(request);
    }
}
