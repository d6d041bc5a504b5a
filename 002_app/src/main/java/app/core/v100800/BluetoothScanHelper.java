/*
 * Turns Bluetooth LE scan data into JsonMap and JsonList structures backed by JSArrayBuffer, and
 * reads device lists out of Bundles. buildScanResponse loops over one scan round's results. It
 * passes each result that has a device and a scan record to toScanResultJson, then adds the round
 * state and the round counters. convertScanResults maps already collected BleScanResult objects
 * the same way, using 0 or empty values where fields are missing. All members are static, and the
 * singleton instance holds no state.
 */
package app.core.v100800;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelUuid;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.EmptyList;

import org.brivirel.bridge.JSArrayBuffer;
import org.brivirel.features.nearby.bluetooth.BleScanResult;
import org.brivirel.render.RootView;
import org.json.JSONArray;

public final class BluetoothScanHelper {
    public static final BluetoothScanHelper instance = new BluetoothScanHelper();

    private BluetoothScanHelper() {
    }

    /**
     * Returns the list stored under "devices", or an empty list when the bundle is null. The class
     * loader is set first so the parcelables can be rebuilt from the app's classes. On API 33 and
     * later the lookup is delegated to ApiCompat.getDevices with cls.
     */
    public static final List getDevicesFromBundle(Class cls, Bundle bundle) {
        if (bundle != null) {
            AppContext.get().getClass();
            ClassLoader classLoader = RootView.class.getClassLoader();
            bundle.setClassLoader(classLoader);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                return ApiCompat.getDevices(cls, bundle);
            }
            return bundle.getParcelableArrayList("devices");
        }
        return EmptyList.INSTANCE;
    }

    /**
     * Output keys are devices, currentRound and totalRound, plus whatever putState writes for the
     * state. Results lacking a device or scan record are skipped here, so toScanResultJson never
     * returns null into this loop.
     */
    public static final JsonMap buildScanResponse(ScanRoundResult scanStatus) {
        JsonMap response = new JsonMap(new HashMap());
        JsonList devices = new JsonList();
        // The list is cast without a check, so an element that is not a ScanResult fails with
        // ClassCastException.
        for (ScanResult scanResult : (Collection<ScanResult>) scanStatus.results) {
            if (scanResult.getDevice() != null && scanResult.getScanRecord() != null) {
                instance.getClass();
                JsonMap devicesJson = toScanResultJson(scanResult);
                devices.add(devicesJson);
            }
        }
        response.putArray("devices", devices);
        response.putState(scanStatus.state);
        response.putInt(scanStatus.currentRound, "currentRound");
        response.putInt(scanStatus.totalRound, "totalRound");
        return response;
    }

    /**
     * A null list yields an empty JsonList. Each BleScanResult becomes a map with address, name,
     * rssi, txpowerLevel, uuids and advertisData. A null rssi or txpowerLevel becomes 0, null
     * uuids become an empty array and a null scan record becomes an empty buffer, so every item
     * carries the same keys.
     */
    public static final JsonList convertScanResults(List list) {
        try {
            JsonList results = new JsonList();
            if (list != null) {
                for (BleScanResult bleScanResult : (List<BleScanResult>) list) {
                    JsonMap item = new JsonMap(new HashMap());
                    item.putString("address", bleScanResult.getAddress());
                    item.putString("name", bleScanResult.getName());
                    Integer rssi = bleScanResult.getRssi();
                    int rssiValue = 0;
                    if (rssi != null) {
                        rssiValue = rssi.intValue();
                    }
                    item.putInt(rssiValue, "rssi");
                    Integer txpowerLevel = bleScanResult.getTxpowerLevel();
                    int txpowerLevelValue = 0;
                    if (txpowerLevel != null) {
                        txpowerLevelValue = txpowerLevel.intValue();
                    }
                    item.putInt(txpowerLevelValue, "txpowerLevel");
                    if (bleScanResult.getUuids() == null) {
                        item.putArray("uuids", new JsonList(new JSONArray()));
                    } else {
                        item.putArray("uuids", new JsonList(new JSONArray(bleScanResult.getUuids())));
                    }
                    if (bleScanResult.getScanRecord() != null) {
                        item.putBuffer("advertisData", new JSArrayBuffer(bleScanResult.getScanRecord()));
                    } else {
                        item.putBuffer("advertisData", new JSArrayBuffer(new byte[0]));
                    }
                    results.add(item);
                }
            }
            return results;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Returns null if the device or the scan record is missing. Otherwise it always writes
     * address, rssi, txpowerLevel and advertisData, which holds the raw record bytes. name and
     * uuids appear only when the permission check below passes.
     */
    public static JsonMap toScanResultJson(ScanResult scanResult) {
        BluetoothDevice device = scanResult.getDevice();
        if (device == null) {
            return null;
        }
        ScanRecord scanRecord = scanResult.getScanRecord();
        if (scanRecord == null) {
            return null;
        }
        String address = device.getAddress();
        JsonMap json = new JsonMap(new HashMap());
        // Name and uuids are added only when checkSelfPermission returns 0, which means the
        // permission is granted, or below API 31 where this permission does not exist.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(AppContext.getContext(), "android.permission.BLUETOOTH_CONNECT") == 0) {
            String name = device.getName();
            ParcelUuid[] uuids = device.getUuids();
            // When the device reports no uuids, the list stays empty, so "uuids" is still written
            // as an empty array.
            ArrayList uuidList = new ArrayList();
            if (uuids != null) {
                for (ParcelUuid uuid : uuids) {
                    uuidList.add(uuid.toString());
                }
            }
            json.putString("name", name);
            json.putArray("uuids", new JsonList(new JSONArray(uuidList)));
        }
        int rssi = scanResult.getRssi();
        int txPowerLevel = scanRecord.getTxPowerLevel();
        byte[] bytes = scanRecord.getBytes();
        json.putString("address", address);
        json.putInt(rssi, "rssi");
        json.putInt(txPowerLevel, "txpowerLevel");
        json.putBuffer("advertisData", new JSArrayBuffer(bytes));
        return json;
    }

    /**
     * T is inferred as RuntimeException at each call site, so a checked exception escapes without
     * a throws clause. The return type only lets callers write throw sneakyThrow(th).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
