package app.core.v100800;

import org.brivirel.bridge.Callback;
import org.brivirel.features.nearby.BleScanParams;

/**
 * One scan a nearby feature instance asks for: keyed by requestId (the feature's hash), for one
 * device type (a ScannerDeviceType ordinal), from one view of one app; params only for Bluetooth.
 */
public final class ScanRequest {
    public final int requestId;
    public final int deviceType;
    public final int viewId;
    public final Callback callback;
    public final String appId;
    public final BleScanParams params;

    public ScanRequest(int requestId, int deviceType, int viewId, Callback callback, String appId, BleScanParams params) {
        this.requestId = requestId;
        this.deviceType = deviceType;
        this.viewId = viewId;
        this.callback = callback;
        this.appId = appId;
        this.params = params;
    }
}
