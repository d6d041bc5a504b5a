package app.core.v100800;

import kotlin.Lazy;

import org.brivirel.bridge.Response;
import org.brivirel.features.nearby.NearByScannerServiceImpl;

/** Starting one scan, run when its value is read: kind 0 on the Bluetooth scanner, kind 1 on the Wi-Fi scanner. */
public final class ScanAction implements Lazy<Response> {
    public final NearByScannerServiceImpl service;
    public final ScanRequest request;
    public final int kind;
    private Response response;

    public ScanAction(NearByScannerServiceImpl service, ScanRequest request, int kind) {
        this.service = service;
        this.request = request;
        this.kind = kind;
    }

    @Override
    public synchronized Response getValue() {
        if (response == null) {
            response = kind == 0
                    ? service.getBleScanner().getValue().startBleScanner(request)
                    : service.getWifiScanner().startScan(request);
        }
        return response;
    }

    @Override
    public synchronized boolean isInitialized() {
        return response != null;
    }
}
