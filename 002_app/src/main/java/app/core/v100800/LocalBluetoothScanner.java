/*
 * Drives a Bluetooth LE scan on its own HandlerThread and reports failures to a ScanListener.
 * startScan checks for BLE hardware, a BluetoothManager, an enabled adapter and an LE scanner. It
 * then starts the thread with a BluetoothScanHandler built around this object and queues the
 * opening messages. stopScan reaches the handler by message, and refreshParams sets the handler's
 * scanParams directly. reportScanResultError forwards an error and stops an active scan, while
 * reset quits the thread and clears per-scan state.
 */
package app.core.v100800;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.brivirel.bridge.Response;

public final class LocalBluetoothScanner {
    public BluetoothAdapter bluetoothAdapter;
    /**
     * Cleared by reset, unlike deviceList, which reset leaves as it is.
     */
    public final ConcurrentHashMap deviceMap = new ConcurrentHashMap();
    public final ArrayList deviceList = new ArrayList();
    /**
     * Listener from the latest startScan call, used by reportScanResultError and cleared by reset.
     */
    public ScanListener errorCallback;
    public ScanRequest request;
    public int failureCount;
    public boolean isScanning = false;
    public BluetoothLeScanner leScanner;
    public long lastCallbackTime = 0;
    public long lastResultTime = 0;
    public ScanCallback scanCallback;
    public BluetoothScanHandler scanHandler;
    /**
     * Defaults to 3000 ms, and reset restores that value.
     */
    public long scanPeriodMillis = 3000;
    public long scanStartTime = 0;
    public HandlerThread scanThread;
    public int retryCount;
    /** The scan's rounds: how many it runs and which one is current (its handler counts them). */
    public int totalRounds;
    public int currentRound;

    public LocalBluetoothScanner() {
        // getDefaultAdapter returns null on devices without Bluetooth; in that case startScan
        // tries BluetoothManager.getAdapter() instead.
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    public static void reset(LocalBluetoothScanner localBluetoothScanner) {
        // Does nothing unless a scan thread exists. isScanning, leScanner, deviceList and the
        // round counters keep their values.
        if (localBluetoothScanner.scanThread != null) {
            Log.d("LocalBluetoothScanner", "HandlerThread shutdown");
            // quit() stops the looper and drops queued messages, so pending messages such as the
            // delayed one from startScan are discarded.
            localBluetoothScanner.scanThread.quit();
            localBluetoothScanner.scanThread = null;
            localBluetoothScanner.scanHandler = null;
            localBluetoothScanner.deviceMap.clear();
            localBluetoothScanner.scanPeriodMillis = 3000;
            localBluetoothScanner.retryCount = 0;
            localBluetoothScanner.failureCount = 0;
            localBluetoothScanner.errorCallback = null;
            localBluetoothScanner.request = null;
        }
    }

    public static boolean hasScanPermission() {
        Context context = AppContext.getContext();
        int targetSdk = context.getApplicationInfo().targetSdkVersion;
        int deviceSdk = Build.VERSION.SDK_INT;
        Log.d("LocalBluetoothScanner", String.format("hasScanPermission - targetSdk: %d, deviceSdk: %d", new Object[]{Integer.valueOf(targetSdk), Integer.valueOf(deviceSdk)}));

        // Android 12 and later need BLUETOOTH_SCAN and BLUETOOTH_CONNECT plus either location
        // permission; if any of these is missing, the method returns false.
        if (deviceSdk >= Build.VERSION_CODES.S) {   // Android 12+
            boolean scan = ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED;
            boolean connect = ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;
            boolean location = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            Log.d("LocalBluetoothScanner", String.format("hasScanPermission (new): scan=%b connect=%b location=%b", scan, connect, location));
            return scan && connect && location;
        } else if (deviceSdk >= Build.VERSION_CODES.M) { // Android 6-11
            // Either location grant is enough here, and the Bluetooth runtime permissions are not
            // checked.
            boolean location = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            Log.d("LocalBluetoothScanner", "hasScanPermission (legacy): location=" + location);
            return location;
        }
        // Below Android 6, permissions are granted at install time, so no runtime check applies.
        return true; // Android 5-
    }

    public final void reportScanResultError(Response aVar) {
        ScanListener iScanCallback = this.errorCallback;
        if (iScanCallback != null) {
            // The listener receives the response's code and its content as a string.
            iScanCallback.onScanFailed(aVar.getCode(), aVar.getContent().toString());
        }
        if (this.isScanning) {
            Log.d("LocalBluetoothScanner", "destroy bluetooth");
            this.stopScan(true);
        }
        Log.d("LocalBluetoothScanner", "reportScanResultError: " + aVar + "  mIsScanning:" + this.isScanning);
    }

    public final void startScan(ScanRequest hapScanRequest, ScanListener iScanCallback) {
        if (!AppContext.getContext().getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")) {
            Log.e("LocalBluetoothScanner", "not support ble");
            // Code 1003 is used for every hardware, adapter or scanner problem in this method, and
            // only the message tells the cases apart.
            iScanCallback.onScanFailed(1003, "not support ble");
        } else {
            BluetoothManager bluetoothManager = (BluetoothManager) AppContext.getContext().getSystemService("bluetooth");
            if (bluetoothManager == null) {
                Log.e("LocalBluetoothScanner", "get bluetooth manager error");
                iScanCallback.onScanFailed(1003, "get bluetooth manager error");
            } else {
                if (this.bluetoothAdapter == null) {
                    this.bluetoothAdapter = bluetoothManager.getAdapter();
                }
                // An adapter that exists but is switched off fails the same way as a missing one,
                // and the cached scanner is dropped.
                if (this.bluetoothAdapter == null || !this.bluetoothAdapter.isEnabled()) {
                    Log.e("LocalBluetoothScanner", "get bluetooth adapter error");
                    iScanCallback.onScanFailed(1003, "bluetooth is off");
                    this.leScanner = null;
                } else if (this.leScanner == null) {
                    this.leScanner = this.bluetoothAdapter.getBluetoothLeScanner();
                }
            }
        }
        // These fields are stored whatever happened above and before the busy check. A rejected
        // second call therefore still replaces the listener and request of the running scan.
        this.errorCallback = iScanCallback;
        this.request = hapScanRequest;
        if (this.leScanner == null) {
            Log.e("LocalBluetoothScanner", "Bluetooth adapter is null");
            iScanCallback.onScanFailed(1003, "Bluetooth scanner is null");
        } else if (this.scanThread == null || !this.scanThread.isAlive()) {
            this.scanThread = new HandlerThread("BluetoothScanner");
            this.scanThread.start();
            this.scanHandler = new BluetoothScanHandler(this, this.scanThread.getLooper());
            Log.d("LocalBluetoothScanner", "start new scan request");
            // Message 1 is sent immediately and message 6 after 35000 ms, that is, 35 s after the
            // start.
            this.scanHandler.obtainMessage(1).sendToTarget();
            this.scanHandler.sendEmptyMessageDelayed(6, 35000);
        } else {
            Log.e("LocalBluetoothScanner", "Scanning for Bluetooth devices");
            iScanCallback.onScanFailed(1002, "host is scanning");
        }
    }

    public final void stopScan(boolean z) {
        if (this.scanHandler != null) {
            Message obtain = this.scanHandler.obtainMessage(2);
            // The flag travels as a boxed Boolean in the message's obj field.
            obtain.obj = z;
            this.scanHandler.sendMessage(obtain);
            return;
        }
        Log.d("LocalBluetoothScanner", "scanHandler is null, already stopped");
        // With no handler, the stop is reported as a generic "already stopped" error through the
        // stored listener.
        reportScanResultError(new Response(Response.CODE_GENERIC_ERROR, "already stopped"));
    }

    /** Takes the request's scan params again for the next round (after the last round of a scan). */
    public final void refreshParams(boolean restartRounds) {
        if (this.scanHandler != null) {
            // A null request leaves the handler with null params.
            this.scanHandler.scanParams = this.request != null ? this.request.params : null;
        }
        if (restartRounds) {
            // Only the current round is reset; totalRounds keeps its value.
            this.currentRound = 0;
        }
    }
}
