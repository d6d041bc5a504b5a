package org.brivirel.webviewfeature.bluetooth;

import app.core.ExtensionLoader;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.ExtensionMetaData;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.WebFeatureExtensionAnnotation;

import java.util.HashMap;
import java.util.Map;

/**
 * system.bluetooth for web pages: the native system.bluetooth under the web feature table's action
 * names (openBluetoothAdapter its openAdapter, onBluetoothDeviceFound its ondevicefound, ...). The
 * GATT actions answer "no such action", as the native ones do.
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
                @ActionAnnotation(name = "onBluetoothDeviceFound", mode = Extension.Mode.CALLBACK),
                @ActionAnnotation(name = "onBluetoothAdapterStateChange", mode = Extension.Mode.CALLBACK)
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
    }

    @Override
    public ExtensionMetaData getMetaData() {
        return (ExtensionMetaData) ExtensionLoader.getFeatureMap().get(getName());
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
