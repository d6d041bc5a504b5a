/*
 * Runs Bluetooth LE scans on a dedicated HandlerThread and delivers throttled, RSSI-sorted device
 * lists to an ICardNearbyScannerCallback. startScan2 checks the adapter, creates the thread and
 * ScanHandler, and posts a start message plus a 35-second stop timeout; the platform scan
 * callbacks and the stop requests are all turned into ScanHandler messages. Each incoming result
 * is kept in two places: the latest per address in deviceResults for cached reads, and the ones
 * pending since the last report in resultList, which each report drains. A scan is split into
 * rounds of scanIntervalMs over a 30-second window and stops itself after the last round. After
 * that the thread stays alive until an idle timeout or a destroying stop releases it and resets
 * the shared state.
 */
package app.core;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelUuid;
import android.os.Parcelable;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.card.nearby.ScanParams;
import com.nearme.instant.card.nearby.ScannerDeviceType;
import com.nearme.instant.platform.ICardNearbyScannerCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.brivirel.bridge.Response;
import org.brivirel.features.bluetooth.SpeedLevel;
import org.brivirel.features.nearby.bluetooth.BleScanResult;

public class BluetoothScanner {

    /**
     * Message codes handled by ScanHandler.handleMessage; the values are only compared with each
     * other, so the gaps in the numbering carry no meaning.
     */
    private static final int MSG_START_SCAN = 1;
    private static final int MSG_STOP_SCAN = 2;
    private static final int MSG_SCAN_RESULT = 3;
    private static final int MSG_REPORT_RESULTS = 5;
    private static final int MSG_STOP_TIMEOUT = 6;
    private static final int MSG_IDLE_TIMEOUT = 8;

    private static final String LOG_TAG = "BluetoothScanner";
    /**
     * Total scan window that is divided into reporting rounds: with a 2000 ms interval it gives
     * 30000 / 2000 = 15 rounds.
     */
    private static final int SCAN_ROUND_MS = 30000;
    /**
     * Used both as the floor that the ScanHandler constructor applies to the request's alive time
     * and as the staleness limit in getScanAge.
     */
    private static final int MAX_SCAN_AGE_MS = 120000;
    /**
     * Floor for scanIntervalMs, so a callback speed below 2 seconds still reports no more often
     * than every 2000 ms.
     */
    private static final int MIN_CALLBACK_INTERVAL_MS = 2000;
    /**
     * A requested maximum of 0 is treated by limitResults as "use DEFAULT_MAX_NUM".
     */
    private static final int ZERO_INT = 0;


    //默认扫描个数参数
    private static final int DEFAULT_MAX_NUM = 200;

    // Thread and Handler for scanning
    private HandlerThread scanThread;
    /**
     * Built in startScan2 on scanThread's looper and set back to null in releaseHandlerThread; the
     * scan callbacks check it for null before posting, so results that arrive after release are
     * dropped.
     */
    private ScanHandler scanHandler;

    /**
     * Replaced by the BluetoothManager's adapter in initBluetooth before each scan is started.
     */
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Obtained in initBluetooth; startScan2 refuses to start a scan when it is null.
     */
    private BluetoothLeScanner leScanner;
    /**
     * Kept so that stopLeScan can pass the same instance to stopScan; it is set back to null after
     * stopping.
     */
    private ScanCallback scanCallback;
    /**
     * Latest result per device address, written on the handler thread and copied in
     * buildCachedBundle, which may be called from another thread; it is cleared only in
     * releaseHandlerThread, so it outlives a single scan.
     */
    private final Map<String, ScanResult> deviceResults = new ConcurrentHashMap<>();
    /**
     * Results received since the last report, touched only on the handler thread;
     * reportScanResults drains it and handleStopScan clears it.
     */
    private final List<ScanResult> resultList = new ArrayList<>();
    /**
     * Request options for the current scan; the ScanHandler constructor clamps them, beginScan
     * supplies a fallback when they are null, and both handleStopScan and releaseHandlerThread set
     * them back to null.
     */
    private ScanParams scanParams;

    /**
     * Minimum time between reports, computed by beginScan and reset to 3000 in
     * releaseHandlerThread.
     */
    private long scanIntervalMs = 3000;
    /**
     * Receiver of results, errors and the stop notice; it is set back to null in
     * releaseHandlerThread, so calls made after release have no receiver.
     */
    private ICardNearbyScannerCallback scannerCallback;
    private long scanStartTime = 0;
    /**
     * True from beginScan until handleStopScan; it decides whether a start returns cached data,
     * whether errors trigger destroy, and whether the idle timeout may release the thread.
     */
    private boolean scanning = false;
    /**
     * Number of reports after which reportScanResults stops the scan; currentRound is the count of
     * reports made so far in this scan.
     */
    private int totalRound;
    private int currentRound;

    // Time the last scan stopped
    private long lastScanTime = 0;

    // Time of the last report, used to throttle result reports
    private volatile long lastReportTime = 0;

    /**
     * Only a provisional adapter; initBluetooth replaces it with the BluetoothManager's adapter
     * when a scan starts.
     */
    public BluetoothScanner() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Asks for a stop with release of the thread; the work itself is done later on the handler
     * thread, or at once if no handler exists.
     */
    public void destroy() {
        Log.d(LOG_TAG, "destroy bluetooth, cardId:");
        stopScan2(true);
    }


    /**
     * Copies the map values before converting them, because limitResults sorts the list it is
     * given in place; the stored entries are left untouched. With no active params the limit is
     * DEFAULT_MAX_NUM.
     */
    public Bundle buildCachedBundle() {
        final int number = scanParams != null ? scanParams.getMaxNum() : DEFAULT_MAX_NUM;
        return buildResultBundle(toBleScanResults(new ArrayList<>(deviceResults.values()), number));
    }

    /**
     * Milliseconds since the last scan stopped, measured with uptimeMillis. When more than 120000
     * ms have passed and nothing is cached, 0 is returned instead: with lastScanTime 0 and uptime
     * 500000, the result is 0 if deviceResults is empty and 500000 otherwise.
     */
    public long getScanAge() {
        long scanAge = SystemClock.uptimeMillis() - lastScanTime;
        Log.d(LOG_TAG, "mLastScanTime, scanAge:" + scanAge);
        if (scanAge > MAX_SCAN_AGE_MS && deviceResults.isEmpty()) {
            scanAge = 0;
        }
        return scanAge;
    }

    private boolean hasResults() {
        return !deviceResults.isEmpty();
    }

    /**
     * Returns code 1003 on the first check that fails (no manager, adapter missing or off, no BLE
     * feature); only on success is leScanner refreshed, and it can still be null.
     */
    private Response initBluetooth() {
        final BluetoothManager bluetoothManager =
                (BluetoothManager) AppUtil.getAppContext()
                        .getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) {
            Log.e(LOG_TAG, "get bluetooth manager error");
            return new Response(1003, "get bluetooth manager error");
        }

        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            Log.e(LOG_TAG, "get bluetooth adapter error");
            return new Response(1003, "bluetooth is off");
        }

        if (!AppUtil.getAppContext().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_BLUETOOTH_LE)) {
            Log.e(LOG_TAG, "not support ble");
            return new Response(1003, "not support ble");
        }

        leScanner = bluetoothAdapter.getBluetoothLeScanner();
        return Response.SUCCESS;
    }

    /**
     * Only a null request is rejected; the values inside the request are clamped later by the
     * ScanHandler constructor.
     */
    public boolean isValidParams(ScanParams request) {
        if (request == null) {
            return false;
        }
        return true;
    }

    /**
     * Bundle keys read by the receiver: "devices", "age", "currentRound" and "totalRound". The
     * list may be null when toBleScanResults rejected the batch. reportScanResults overwrites
     * "age" with the time since the scan started.
     */
    private Bundle buildResultBundle(ArrayList<Parcelable> results) {
        final Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("devices", results);
        bundle.putLong("age", getScanAge());
        bundle.putInt("currentRound", currentRound);
        bundle.putInt("totalRound", totalRound);
        return bundle;
    }

    /**
     * Build ScanSettings with batched result delivery
     * Results are delivered in batches every 500 ms
     */
    private ScanSettings buildScanSettings() {
        // Low latency mode trades power for fast discovery during the short scan window.
        ScanSettings.Builder builder = new ScanSettings.Builder();
        builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
        // Enable batch callback: delay 500 ms and batch results
        builder.setReportDelay(500);

        // The callback type setter exists only from API 23, so older devices keep the builder's
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
        }

        return builder.build();
    }

    /**
     * Sorts and trims the list with limitResults, then maps each result to a BleScanResult. If any
     * entry lacks a device or scan record, or BLUETOOTH_CONNECT is not granted on Android 12+, the
     * whole call returns null rather than skipping that entry.
     */
    private ArrayList<Parcelable> toBleScanResults(List<ScanResult> baseResults, int maxNum) {
        baseResults = limitResults(baseResults, maxNum);
        ArrayList<Parcelable> results = new ArrayList<>();
        for (ScanResult result : baseResults) {
            BluetoothDevice bluetoothDevice = result.getDevice();
            if (bluetoothDevice == null) {
                return null;
            }

            ScanRecord scanRecord = result.getScanRecord();
            if (scanRecord == null) {
                return null;
            }

            // Check BLUETOOTH_CONNECT permission on Android 12+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                    && ContextCompat.checkSelfPermission(
                    AppUtil.getAppContext(),
                    Manifest.permission.BLUETOOTH_CONNECT) !=
                    PackageManager.PERMISSION_GRANTED) {
                return null;
            }

            String deviceId = bluetoothDevice.getAddress();
            // getName and getUuids are the calls guarded by the BLUETOOTH_CONNECT check above; the
            // advertised bytes and TX power come from the scan record, not from the device.
            String name = bluetoothDevice.getName();
            int rssi = result.getRssi();
            ParcelUuid[] serviceUuidList = bluetoothDevice.getUuids();
            int txPower = scanRecord.getTxPowerLevel();
            byte[] advData = scanRecord.getBytes();
            BleScanResult item =
                    new BleScanResult(deviceId, name,
                            rssi, advData, txPower,
                            serviceUuidList);
            results.add(item);
        }
        return results;
    }

    /**
     * Every scan step runs on scanThread through this handler, so the state changes made here
     * happen in message order. The constructor reads the outer scanParams, so startScan2 has to
     * assign the request before it builds the handler.
     */
    public class ScanHandler extends Handler {
        public ScanHandler(@NonNull Looper looper) {
            super(looper);
            // Clamps the request in place: alive time is raised to at least 120000 ms, callback
            // speed to at least the High level, and maxNum is capped at 200. A request with maxNum
            // 500 is therefore reported 200 devices at a time.
            if (scanParams != null) {
                if (scanParams.getScanAgeAliveTime() < MAX_SCAN_AGE_MS) {
                    scanParams.setScanAgeAliveTime(MAX_SCAN_AGE_MS);
                }
                if (scanParams.getScanCallbackSpeed() < SpeedLevel.High.getValue()) {
                    scanParams.setScanCallbackSpeed(SpeedLevel.High.getValue());
                }
                if (scanParams.getMaxNum() > BluetoothScanner.DEFAULT_MAX_NUM) {
                    scanParams.setMaxNum(BluetoothScanner.DEFAULT_MAX_NUM);
                }
            }
        }

        /**
         * Cached results count as fresh while the time since scanStartTime is below the alive
         * time: started at 50000 with 120000 alive, the scan is still alive at uptime 100000
         * (50000 < 120000).
         */
        private boolean isScanAlive() {
            if (scanParams == null) {
                return false;
            }
            final long scanAge = scanParams.getScanAgeAliveTime();
            if ((SystemClock.uptimeMillis() - scanStartTime) < scanAge) {
                return true;
            }
            return false;
        }

        @Override
        public void handleMessage(Message msg) {
            // Each case catches any exception and turns it into an onFailed report, so one failing
            // step does not end the looper; reportScanError also destroys the scanner when a scan
            // is running.
            switch (msg.what) {
                case MSG_START_SCAN:
                    try {
                        handleStartScan();
                    } catch (Exception e) {
                        Log.d(LOG_TAG, "handleStartScan", e);
                        reportScanError(new Response(Response.CODE_GENERIC_ERROR,
                                "handleStartScan error," + e.getMessage()));
                    }
                    break;

                case MSG_STOP_SCAN:
                    try {
                        handleStopScan(msg, "manual");
                    } catch (Exception e) {
                        Log.d(LOG_TAG, "handleStopScan manual:", e);
                        reportScanError(new Response(Response.CODE_GENERIC_ERROR,
                                "handleStopScan error," + e.getMessage()));
                    }
                    break;

                case MSG_SCAN_RESULT:
                    try {
                        handleScanResults(msg);
                    } catch (Exception e) {
                        Log.d(LOG_TAG, "handleBluetoothScanResult", e);
                        reportScanError(new Response(Response.CODE_GENERIC_ERROR,
                                "handleBluetoothScanResult error," + e.getMessage()));
                    }
                    break;

                case MSG_REPORT_RESULTS:
                    try {
                        reportScanResults();
                    } catch (Exception e) {
                        Log.d(LOG_TAG, "reportScanResults", e);
                        reportScanError(new Response(Response.CODE_GENERIC_ERROR,
                                "reportScanResults error," + e.getMessage()));
                    }
                    break;

                case MSG_STOP_TIMEOUT:
                    try {
                        handleStopScan(msg, "timeout");
                    } catch (Exception e) {
                        Log.d(LOG_TAG, "handleStartScan", e);
                        reportScanError(new Response(Response.CODE_GENERIC_ERROR,
                                "handleStopScan timeout error," + e.getMessage()));
                    }
                    break;

                case MSG_IDLE_TIMEOUT:
                    try {
                        handleIdleTimeout();
                    } catch (Exception e) {
                        Log.d(LOG_TAG, "handleThreadIdleTimeout", e);
                        reportScanError(new Response(Response.CODE_GENERIC_ERROR,
                                "handleThreadIdleTimeout error," + e.getMessage()));
                    }
                    break;
            }
        }

        /**
         * Only starts a new platform scan when nothing is running and there is no fresh cache;
         * otherwise it sends the cached devices at once, limited by the request's maxNum.
         */
        private void handleStartScan() {
            if (scanning || (isScanAlive() && hasResults())) {
                Log.d(LOG_TAG, "mIsScanning: " + scanning + ", returning cached data. " +
                        "Age: " + getScanAge() + "ms");

                final int number = scanParams.getMaxNum();
                Bundle bundle = buildResultBundle(
                        toBleScanResults(new ArrayList<>(deviceResults.values()), number));
                reportScanResult(bundle);
            } else {
                startLeScan();
            }
        }

        /**
         * MSG_STOP_SCAN carries a Boolean in obj saying whether to release the thread;
         * MSG_STOP_TIMEOUT has no obj and so only schedules the idle shutdown. Calling it again
         * when no scan is running does nothing.
         */
        public void handleStopScan(Message msg, String requiredStr) {
            Log.d(LOG_TAG, "stopping scan for " + requiredStr + " ,mIsScanning:" + scanning);
            if (scanning) {
                scanning = false;
                try {
                    scannerCallback.onStop(ScannerDeviceType.BLUETOOTH.ordinal());
                } catch (RemoteException e) {
                    Log.d(LOG_TAG, "reportScanResult error~~", e);
                }

                // Record when scan stopped
                lastScanTime = SystemClock.uptimeMillis();

                stopLeScan();

                // Check if we should destroy the Handler/Thread
                if (msg.obj instanceof Boolean && (Boolean) msg.obj) {
                    releaseHandlerThread();
                } else {
                    // Must run before scanParams is set to null below, because
                    // scheduleIdleShutdown reads the alive time from scanParams and does nothing
                    // when it is null.
                    scheduleIdleShutdown();
                }

                // Clear results when scan ends
                resultList.clear();
                scanParams = null;
            }
        }

        /**
         * Fires after the alive time has passed since the stop; if a new scan has set scanning
         * again, the thread is kept.
         */
        private void handleIdleTimeout() {
            Log.d(LOG_TAG, "mIsScanning: " + scanning +
                    " scanHandlerThread:" +
                    (scanThread != null && scanThread.isAlive()));
            // Only shutdown if not currently scanning
            if (!scanning && scanThread != null && scanThread.isAlive()) {
                long idleTime = SystemClock.uptimeMillis() - lastScanTime;
                releaseHandlerThread();
                Log.d(LOG_TAG,
                        "HandlerThread idle timeout, shutting down, idleTime:" + idleTime);
            }
        }

        /**
         * Derives the report interval and round count: a callback speed of 3 gives 3000 ms and
         * 30000 / 3000 = 10 rounds, while a speed of 1 gives 1000 ms, which is raised to 2000 ms
         * for 15 rounds.
         */
        private void beginScan() {
            if (scanParams == null) {
                // Fallback request built from the Medium speed level, MAX_SCAN_AGE_MS and
                // DEFAULT_MAX_NUM for starts that arrive after the params were cleared.
                scanParams =
                        new ScanParams(0, SpeedLevel.Medium.getValue(), MAX_SCAN_AGE_MS, 0,DEFAULT_MAX_NUM);
            }
            int interval = scanParams.getScanCallbackSpeed() * 1000;
            scanIntervalMs = Math.max(interval, MIN_CALLBACK_INTERVAL_MS);
            totalRound = (int) (SCAN_ROUND_MS / scanIntervalMs);
            currentRound = 0;
            scanStartTime = SystemClock.uptimeMillis();

            scanning = true;
        }

        private void startLeScan() {
            // Initialize scan parameters
            beginScan();

            // Start Bluetooth LE scan
            Log.d(LOG_TAG, "Scan started: " +
                    " interval: " + scanIntervalMs + "ms");

            // The callbacks only repackage the results into MSG_SCAN_RESULT, so that storing and
            // reporting happen on the handler thread; onScanFailed reports the error directly.
            scanCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    if (scanHandler != null) {
                        Message msg = scanHandler.obtainMessage(MSG_SCAN_RESULT);
                        Bundle args = new Bundle();
                        args.putParcelable("result", result);
                        msg.setData(args);
                        scanHandler.sendMessage(msg);
                    }
                }

                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    if (scanHandler != null) {
                        Message msg = scanHandler.obtainMessage(MSG_SCAN_RESULT);
                        Bundle args = new Bundle();
                        args.putParcelableArrayList("results", (ArrayList<ScanResult>) results);
                        msg.setData(args);
                        scanHandler.sendMessage(msg);
                    }
                }

                @Override
                public void onScanFailed(int errorCode) {
                    Log.e(LOG_TAG, "Bluetooth scan failed: " + errorCode);
                    reportScanError(new Response(1005,
                            "onScanFailed, code:" +errorCode));
                }
            };

            try {
                // Check BLUETOOTH_SCAN permission for Android 12+
                if (hasScanPermission()) {
                    // Null filters mean every advertisement is delivered, and RSSI filtering is
                    // left to isBelowMinRssi.
                    leScanner.startScan(null, buildScanSettings(), scanCallback);
                    Log.d(LOG_TAG, "Bluetooth scan started");
                } else {
                    reportScanError(Response.NO_PERMISSION);
                }
            } catch (SecurityException e) {
                Log.e(LOG_TAG, "Bluetooth scan permission denied", e);
                reportScanError(new Response(1004, e.getMessage()));
            }
        }

        /**
         * Merges the results into both stores, then decides whether enough time has passed to post
         * a report. The report is posted as a separate message, so it runs after the current batch
         * is fully stored.
         */
        private void handleScanResults(Message msg) {
            Bundle args = msg.getData();
            List<ScanResult> results = null;

            // Handle both single result and batch results
            if (args.containsKey("results")) {
                // Batch results
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    results = args.getParcelableArrayList("results", ScanResult.class);
                } else {
                    results = args.getParcelableArrayList("results");
                }
                if (results == null) {
                    return;
                }
                // Results below the minimum RSSI, or without a device, are left out of both
                // stores.
                for (ScanResult result : results) {
                    if (isBelowMinRssi(result.getRssi())) {
                        continue;
                    }
                    BluetoothDevice device = result.getDevice();
                    if (device == null) {
                        continue;
                    }
                    String deviceAddress = device.getAddress();
                    // A newer result replaces the older one for the same address, so the cache
                    // keeps one entry per device.
                    deviceResults.put(deviceAddress, result);
                    // resultList is a list, so equal results are skipped here to avoid reporting
                    // the same entry twice within one round.
                    if (!resultList.contains(result)) {
                        resultList.add(result);
                    }
                }
            } else if (args.containsKey("result")) {

                // Single result
                ScanResult result = args.getParcelable("result");
                if (result != null) {
                    BluetoothDevice device = result.getDevice();
                    if (device != null) {
                        String deviceAddress = device.getAddress();
                        deviceResults.put(deviceAddress, result);
                        if (!resultList.contains(result)) {
                            resultList.add(result);
                        }
                    }
                }
            }

            long currentTime = SystemClock.uptimeMillis();
            // The first batch only starts the clock, so the first report comes one interval after
            // results begin to arrive.
            if (lastReportTime == 0) {
                // First time, initialize to current time
                lastReportTime = currentTime;
            }
            long timeSinceLastReport = currentTime - lastReportTime;

            // Try to report immediately
            if (timeSinceLastReport >= scanIntervalMs) {
                // Remove any pending MSG_REPORT_RESULTS messages to avoid duplicate callbacks
                removeMessages(MSG_REPORT_RESULTS);
                // Send a new MSG_REPORT_RESULTS to execute callback in this thread
                sendEmptyMessage(MSG_REPORT_RESULTS);
                // Update report time
                lastReportTime = currentTime;
            }
        }

        /**
         * Returns true when no params are set, which drops every batch result. A minimum of 0
         * disables the filter; with a minimum of -80, an RSSI of -85 is dropped and -75 is kept.
         */
        private boolean isBelowMinRssi(int rssi) {
            if (scanParams == null) {
                return true;
            }
            return scanParams.getScanMinRssi() != 0 && rssi < scanParams.getScanMinRssi();
        }

        /**
         * A RemoteException means the receiver is gone, so the scanner is destroyed instead of
         * sending more reports.
         */
        private void reportScanResult(Bundle bundle) {
            try {
                scannerCallback.onScanResult(bundle);
            } catch (RemoteException e) {
                Log.d(LOG_TAG, "reportScanResult error", e);
                destroy();
            }
        }

        /**
         * Only a running scan is torn down; errors raised when nothing is scanning are just passed
         * to the receiver.
         */
        private void reportScanError(Response response) {
            try {
                scannerCallback.onFailed(response.getCode(), response.getContent().toString());
                if (scanning) {
                    destroy();
                }
                Log.d(LOG_TAG, "reportScanResultError: " + response);
            } catch (RemoteException e) {
                Log.d(LOG_TAG, "reportScanResultError error~~", e);
            }
        }

        /**
         * Each call counts as one round. It drains resultList so the next round reports only new
         * results, sorts and trims the results to at most 200, and then reports at most maxNum
         * devices. The "age" entry is replaced with the time since this scan started. After round
         * totalRound, a stop without release is posted.
         */
        private void reportScanResults() {
            currentRound++;
            int curRound = currentRound;
            List<ScanResult> allPendingDevices = new ArrayList<>();
            if (!resultList.isEmpty()) {
                allPendingDevices.addAll(resultList);
                resultList.clear();
            }

            allPendingDevices = filterAndLimit(allPendingDevices);
            int maxNum = 200;
            if (scanParams != null) {
                maxNum = scanParams.getMaxNum();
            } else {
                Log.d(LOG_TAG, "mScanParams is null");
            }
            Bundle bundle = buildResultBundle(toBleScanResults(allPendingDevices, maxNum));
            bundle.putLong("age", SystemClock.uptimeMillis() - scanStartTime);
            reportScanResult(bundle);
            Log.d(LOG_TAG,
                    "reportScanResults scanner.mCurrentRound: " + curRound +
                            " allPendingDevices:" + allPendingDevices.size());
            if (curRound >= totalRound) {
                Log.d(LOG_TAG, "refreshParams last round: " + curRound);
                stopScan2(false);
            }
        }

        /**
         * Does nothing when no scan was started. On Android 12+ without BLUETOOTH_SCAN, stopScan
         * is not called, but the callback reference is still cleared.
         */
        private void stopLeScan() {
            if (leScanner != null && scanCallback != null) {
                try {
                    // Check BLUETOOTH_SCAN permission on Android 12+
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                            || (ContextCompat.checkSelfPermission(
                            AppUtil.getAppContext(),
                            Manifest.permission.BLUETOOTH_SCAN) ==
                            PackageManager.PERMISSION_GRANTED)) {
                        leScanner.stopScan(scanCallback);
                    }
                } catch (Exception e) {
                    Log.e(LOG_TAG, "Stop bluetooth scan permission denied", e);
                    Log.e(LOG_TAG, "Stop bluetooth scan permission denied", e);
                    // A failure here also goes through reportScanError, which posts a destroying
                    // stop if a scan is still flagged as running.
                    reportScanError(new Response(1005, e.getMessage()));
                }
                scanCallback = null;
            }
        }

        /**
         * Schedule shutdown of HandlerThread after the scan age alive time
         */
    private void scheduleIdleShutdown() {
        // The delay is the request's alive time, which is at least 120000 ms when the request went
        // through the constructor clamp. Pending idle timeouts are removed first, so only the
        // latest stop decides when the thread is released.
        if (scanParams != null) {
            int aliveTime = scanParams.getScanAgeAliveTime();
            Log.d(LOG_TAG, "postDelayStopHandlerThread: " + aliveTime);
            // Replace any pending idle timeout
            scanHandler.removeMessages(MSG_IDLE_TIMEOUT);
            scanHandler.sendEmptyMessageDelayed(MSG_IDLE_TIMEOUT, aliveTime);
        } else {
            Log.d(LOG_TAG, "already destroyed");
        }
    }
    }

    /**
     * Failures are reported through callback.onFailed with a code (202 invalid request, 1003
     * Bluetooth unavailable, 200 or 1002 thread already alive), not by exceptions. While a
     * previous scan's thread is still alive, including its idle period, new requests get 1002, and
     * the caller is pointed to the cache that buildCachedBundle returns.
     */
    public void startScan2(ScanParams request, ICardNearbyScannerCallback callback) throws RemoteException {
            if (!isValidParams(request)) {
                callback.onFailed(202, "invalid request");
            } else {
                Response response = initBluetooth();
                if (response.getCode() != Response.CODE_SUCCESS) {
                    callback.onFailed(response.getCode(), response.getContent().toString());
                    return;
                }

                if (leScanner == null) {
                    Log.e(LOG_TAG, "Bluetooth adapter is null");
                    callback.onFailed(1003, "Bluetooth adapter not open");
                    return;
                }

                // Request and callback are stored before the handler is built, because the
                // ScanHandler constructor clamps scanParams.
                if (scanThread == null || !scanThread.isAlive()) {
                    scanParams = request;
                    scannerCallback = callback;
                    scanThread = new HandlerThread("BluetoothScanner");
                    scanThread.start();
                    scanHandler = new ScanHandler(scanThread.getLooper());
                    Log.d(LOG_TAG, "start new scan request");
                    sendStartMessage();
                } else {
                    // A live thread without a handler is reported and then released through
                    // destroy.
                    if (scanHandler == null) {
                        callback.onFailed(200, "thread is alive, but handler is null");
                        destroy();
                    } else {
                        Log.e(LOG_TAG, "already start...");
                        callback.onFailed(1002, "is scanning, use cache");
                    }
                }
            }
    }

    /**
     * The stop timeout of 35000 ms leaves 5 seconds beyond the 30000 ms round window, so a scan
     * that gets too few results to finish its rounds still stops.
     */
    private void sendStartMessage() {
        scanHandler.obtainMessage(MSG_START_SCAN).sendToTarget();
        // Stop the scan on timeout
        scanHandler.removeMessages(MSG_STOP_TIMEOUT);
        scanHandler.sendEmptyMessageDelayed(MSG_STOP_TIMEOUT, 35000);
    }

    /**
     * Stopping is posted to the handler thread so it runs in order with pending results; true also
     * releases the thread. Without a handler, a still-alive thread is released directly.
     */
    public void stopScan2(boolean destroy) {

            if (scanHandler != null) {
                Message stopMsg = scanHandler.obtainMessage(MSG_STOP_SCAN);
                stopMsg.arg1 = 0;
                stopMsg.obj = Boolean.valueOf(destroy);
                scanHandler.sendMessage(stopMsg);
            } else if (scanThread != null && scanThread.isAlive()) {
                releaseHandlerThread();
            }

    }

    /**
     * Release HandlerThread and Handler
     */
    private void releaseHandlerThread() {
        // Quitting the looper drops pending messages, including the idle and stop timeouts. All
        // per-scan state and the cache are reset, so the next startScan2 begins from a clean
        // state.
        if (scanThread != null) {
            Log.d(LOG_TAG, "HandlerThread shutdown");
            scanThread.quit();
            scanThread = null;
            scanHandler = null;
            deviceResults.clear();
            scanIntervalMs = 3000;
            totalRound = 0;
            currentRound = 0;

            scanParams = null;
            scannerCallback = null;
        }
    }

    /**
     * On Android 12+ a scan needs both BLUETOOTH_SCAN and BLUETOOTH_CONNECT; on Android 6 to 11
     * either coarse or fine location is enough.
     */
    private static boolean hasScanPermission() {
        Context context = AppUtil.getAppContext();
        Log.d(LOG_TAG, "Android version: " + Build.VERSION.SDK_INT +
                ", requires Android 12+: " + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12+ requires multiple permissions
            boolean hasScan = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED;
            boolean hasConnect = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;
            boolean hasLocation = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;

            Log.d(LOG_TAG,
                    "hasScanPermission (Android 12+): scan=" + hasScan +
                            " connect=" + hasConnect +
                            " location=" + hasLocation);
            // On Android 12 and later, scan and connect are required together; background
            // location is only logged.
            return hasScan && hasConnect;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Android 6-11 require location permission
            boolean hasLocation = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_COARSE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED;
            Log.d(LOG_TAG, "hasScanPermission (Android 6-11): location=" +
                    hasLocation);
            return hasLocation;
        }
        return true; // Android 5.x doesn't need runtime permissions
    }


    /**
     * Always uses DEFAULT_MAX_NUM; the request's own maxNum is applied later, when the results are
     * converted.
     */
    private List<ScanResult> filterAndLimit(List<ScanResult> results) {
        return limitResults(results, DEFAULT_MAX_NUM);
    }

    /**
     * Sorts the given list in place, strongest signal first, on API 24 and later; below that the
     * list stays in arrival order. Given 250 results and a limit of 200, it returns a new list
     * with the first 200. A list that is null or empty is returned unchanged.
     */
    private List<ScanResult> limitResults(List<ScanResult> results, int number) {
        if (results == null || results.isEmpty()) {
            return results;
        }
        if (number == ZERO_INT) {
            number = DEFAULT_MAX_NUM;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            results.sort(BluetoothScanner::compareByRssi);
        }
        if (results.size() <= number) {
            return results;
        }
        results = new ArrayList<>(results.subList(0, number));
        return results;
    }

    /**
     * Descending order by RSSI, so -40 comes before -70.
     */
    private static int compareByRssi(ScanResult o1, ScanResult o2) {
        return Integer.compare(o2.getRssi(), o1.getRssi());
    }


}
