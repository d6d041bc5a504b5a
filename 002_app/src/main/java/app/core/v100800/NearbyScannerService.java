package app.core.v100800;

import org.brivirel.bridge.Response;

/**
 * The nearby device scanner registered as "NearbyDeviceScanner": scans start and stop by request;
 * the last results of a device type are read back.
 */
public interface NearbyScannerService {
    Response getScanResults(int type);

    void scan(ScanRequest request);

    void stopScan(ScanRequest request);
}
