package app.core.v100800;

import android.bluetooth.le.ScanResult;

import java.util.HashMap;

/** Turns scan results into what the page gets: one device object per result (BluetoothScanHelper's form), or a whole snapshot. */
public final class ScanResultFormatter {
    private ScanResultFormatter() {
    }

    public static JsonMap toDevice(ScanResult scanResult) {
        return BluetoothScanHelper.toScanResultJson(scanResult);
    }

    public static JsonMap format(ScanSnapshot snapshot) {
        JsonMap report = new JsonMap(new HashMap());
        JsonList devices = new JsonList();
        for (Object item : snapshot.results) {
            JsonMap device = toDevice((ScanResult) item);
            if (device != null) {
                devices.add(device);
            }
        }
        report.putArray("devices", devices);
        report.putLong(snapshot.age);
        report.putInt(snapshot.currentRound, "currentRound");
        report.putInt(snapshot.totalRound, "totalRound");
        return report;
    }
}
