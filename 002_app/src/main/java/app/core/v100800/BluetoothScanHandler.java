/*
 * Runs a Bluetooth LE scan session on a Handler's looper, driven by message codes: 1 starts, 2 and
 * 6 stop, 3 stores results from the message bundle, 5 sends a round report, and 8 shuts down an
 * idle scan thread. State lives in the shared LocalBluetoothScanner: deviceMap keeps the latest
 * result per address for the session, and deviceList queues unreported results. Each report
 * advances currentRound until it reaches totalRounds. A start while scanning, or within the alive
 * time of the last start with devices cached, is answered from deviceMap. Stopping resets the
 * scanner at once or schedules message 8 after the alive time.
 */
package app.core.v100800;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.brivirel.bridge.Response;
import org.brivirel.features.nearby.BleScanParams;

public final class BluetoothScanHandler extends Handler {
    /**
     * Params of the current request. They are null until a request supplies them and again after
     * stopScan; while null, batch results are dropped and startScan skips round setup.
     */
    public BleScanParams scanParams;
    public final LocalBluetoothScanner scanner;

    /**
     * Takes params from the scanner's pending request if there is one; otherwise scanParams stays
     * null.
     */
    public BluetoothScanHandler(LocalBluetoothScanner localBluetoothScanner, Looper looper) {
        super(looper);
        this.scanner = localBluetoothScanner;
        ScanRequest scanRequest = localBluetoothScanner.request;
        if (scanRequest != null) {
            this.scanParams = scanRequest.params;
        }
    }

    /**
     * Returns milliseconds since lastResultTime, which stopScan stamps when a scan ends, but
     * returns 0 once that exceeds 60 s with no cached devices.
     */
    public final long getScanAge() {
        long uptimeMillis = SystemClock.uptimeMillis();
        LocalBluetoothScanner localBluetoothScanner = this.scanner;
        long j = uptimeMillis - localBluetoothScanner.lastResultTime;
        Log.d("LocalBluetoothScanner", "mLastScanTime, scanAge:" + j);
        // Example: stopped 70000 ms ago with deviceMap empty gives 0; with devices cached it gives
        // 70000.
        if (j > 60000L && localBluetoothScanner.deviceMap.isEmpty()) {
            return 0L;
        }
        return j;
    }

    /**
     * Batched results ("results") are read through ApiCompat on API 33 and above and through the
     * older Bundle accessor below it.
     */
    public final void handleScanResults(Message message) {
        List list;
        Bundle data = message.getData();
        LocalBluetoothScanner localBluetoothScanner = this.scanner;
        if (data.containsKey("results")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                list = ApiCompat.getScanResults(data);
            } else {
                list = data.getParcelableArrayList("results");
            }
            if (list == null) {
                return;
            }
            for (Object item : list) {
                ScanResult scanResult = (ScanResult) item;
                int rssi = scanResult.getRssi();
                BleScanParams bleScanParams = this.scanParams;
                // A scanMinRssi of 0 disables the filter; with -80, a result at -85 is skipped and
                // one at -70 kept. Without params every batched result is skipped.
                if (bleScanParams == null || (bleScanParams.getScanMinRssi() != 0 && rssi < this.scanParams.getScanMinRssi())) {
                    continue;
                }
                BluetoothDevice device = scanResult.getDevice();
                if (device == null) {
                    continue;
                }
                // A later result for the same address overwrites the earlier one, so deviceMap
                // holds one entry per device.
                localBluetoothScanner.deviceMap.put(device.getAddress(), scanResult);
                replacePending(localBluetoothScanner.deviceList, scanResult);
            }
        } else if (data.containsKey("result")) {
            // Single results are stored without the params or RSSI check applied to batches.
            ScanResult scanResult2 = (ScanResult) data.getParcelable("result");
            if (scanResult2 != null) {
                BluetoothDevice device2 = scanResult2.getDevice();
                if (device2 != null) {
                    localBluetoothScanner.deviceMap.put(device2.getAddress(), scanResult2);
                    replacePending(localBluetoothScanner.deviceList, scanResult2);
                }
            }
        }
        long uptimeMillis = SystemClock.uptimeMillis();
        // When no report clock is set yet, the current result starts it rather than triggering a
        // report.
        if (localBluetoothScanner.lastCallbackTime == 0) {
            localBluetoothScanner.lastCallbackTime = uptimeMillis;
        }
        // Example: with a 3000 ms period and the clock at 10000, a result at 12500 queues nothing,
        // while one at 13100 queues message 5 and moves the clock to 13100. No incoming results
        // means no reports.
        if (uptimeMillis - localBluetoothScanner.lastCallbackTime >= localBluetoothScanner.scanPeriodMillis) {
            // Dropping a queued report first keeps a single message 5 waiting in the queue.
            removeMessages(5);
            sendEmptyMessage(5);
            localBluetoothScanner.lastCallbackTime = uptimeMillis;
        }
    }

    /**
     * Either starts a new platform scan or hands a snapshot of deviceMap to the listener. The
     * snapshot is used when a scan is running, or when the last start is younger than
     * scanAgeAliveTime and devices are cached.
     */
    public final void startScan() {
        LocalBluetoothScanner localBluetoothScanner = this.scanner;
        boolean z = localBluetoothScanner.isScanning;
        ConcurrentHashMap concurrentHashMap = localBluetoothScanner.deviceMap;
        if (!z) {
            BleScanParams bleScanParams = this.scanParams;
            long scanAgeAliveTime = bleScanParams != null ? bleScanParams.getScanAgeAliveTime() : 0L;
            long uptimeMillis = SystemClock.uptimeMillis() - localBluetoothScanner.scanStartTime;
            // Cached results are returned only while the last round is still fresh
            if (bleScanParams == null || uptimeMillis >= scanAgeAliveTime || concurrentHashMap.isEmpty()) {
                if (this.scanParams != null) {
                    // Callback speed is in seconds with a 1000 ms floor; speed 3 gives 3000 ms,
                    // speed 0 gives 1000 ms.
                    localBluetoothScanner.scanPeriodMillis = Math.max(this.scanParams.getScanCallbackSpeed() * 1000, 1000);
                    // Rounds fill a fixed 30 s window by integer division: 3000 ms gives 10
                    // rounds, 7000 ms gives 4.
                    localBluetoothScanner.totalRounds = (int) (30000L / localBluetoothScanner.scanPeriodMillis);
                    localBluetoothScanner.currentRound = 0;
                    localBluetoothScanner.scanStartTime = SystemClock.uptimeMillis();
                    localBluetoothScanner.isScanning = true;
                    StringBuilder sb = new StringBuilder();
                    sb.append("start new scan round callbackInterval:");
                    sb.append(localBluetoothScanner.scanPeriodMillis);
                    sb.append(" mTotalRound:");
                    sb.append(localBluetoothScanner.totalRounds);
                    sb.append(" mCurrentRound:");
                    sb.append(localBluetoothScanner.currentRound);
                    Log.d("LocalBluetoothScanner", sb.toString());
                }
                Log.d("LocalBluetoothScanner", "Scan started:  interval: " + localBluetoothScanner.scanPeriodMillis + "ms");
                // A fresh adapter bound to this handler is stored on the scanner so stopScan can
                // hand the same object to the platform.
                localBluetoothScanner.scanCallback = new ScanCallbackAdapter(this);
                try {
                    if (LocalBluetoothScanner.hasScanPermission()) {
                        BluetoothLeScanner bluetoothLeScanner = localBluetoothScanner.leScanner;
                        ScanSettings.Builder builder = new ScanSettings.Builder();
                        // Mode 2 is the platform's low-latency scan mode, and a 500 ms report
                        // delay asks the platform to deliver results in batches.
                        builder.setScanMode(2);
                        builder.setReportDelay(500L);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            ScanSettingsHelper.configure(builder);
                        }
                        // Null filters report every advertiser; the RSSI cut happens later in
                        // handleScanResults.
                        bluetoothLeScanner.startScan(null, builder.build(), localBluetoothScanner.scanCallback);
                        Log.d("LocalBluetoothScanner", "Bluetooth scan started");
                        return;
                    }
                    // A missing permission reports 804, while a SecurityException thrown by the
                    // platform reports 1004 with its message.
                    Log.e("LocalBluetoothScanner", "Bluetooth scan permission denied");
                    localBluetoothScanner.reportScanResultError(new Response(804, "no permission error"));
                    return;
                } catch (SecurityException e) {
                    Log.e("LocalBluetoothScanner", "Bluetooth scan permission denied", e);
                    localBluetoothScanner.reportScanResultError(new Response(1004, e.getMessage()));
                    return;
                }
            }
        }
        // On the cached path the snapshot holds every stored result plus the current scan age and
        // round counters. The listener's finished flag is true only when currentRound equals
        // totalRounds.
        ScanSnapshot scanSnapshot = new ScanSnapshot(concurrentHashMap.values(), localBluetoothScanner.scanHandler.getScanAge(), localBluetoothScanner.currentRound, localBluetoothScanner.totalRounds);
        Log.d("LocalBluetoothScanner", "isInCooldown, returning cached data. Age: " + getScanAge() + "ms");
        JsonMap format = ScanResultFormatter.format(scanSnapshot);
        ScanListener scanListener = localBluetoothScanner.errorCallback;
        if (scanListener != null) {
            scanListener.onScanResults(format, localBluetoothScanner.currentRound == localBluetoothScanner.totalRounds);
        }
        Log.d("LocalBluetoothScanner", "reportScanResult~");
    }

    /**
     * Ends a running scan and does nothing when none is running, so a timeout arriving after a
     * manual stop changes nothing.
     */
    public final void stopScan(Message message, String str) {
        StringBuilder builder = new StringBuilder("stopping scan for ").append(str).append(" ,mIsScanning:");
        LocalBluetoothScanner localBluetoothScanner = this.scanner;
        builder.append(localBluetoothScanner.isScanning);
        Log.d("LocalBluetoothScanner", builder.toString());
        if (!localBluetoothScanner.isScanning) {
            return;
        }
        localBluetoothScanner.isScanning = false;
        // This stamp is the base that getScanAge measures from.
        localBluetoothScanner.lastResultTime = SystemClock.uptimeMillis();
        if (localBluetoothScanner.leScanner != null && localBluetoothScanner.scanCallback != null) {
            try {
                // The platform stopScan is called below Android 12, or while BLUETOOTH_SCAN is
                // granted; the callback is cleared either way.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(AppContext.getContext(), "android.permission.BLUETOOTH_SCAN") == 0) {
                    localBluetoothScanner.leScanner.stopScan(localBluetoothScanner.scanCallback);
                }
            } catch (Exception e) {
                // A failing platform stop is reported as 1005, but the callback is still cleared
                // and the rest of the stop continues.
                Log.e("LocalBluetoothScanner", "Stop bluetooth scan permission denied", e);
                localBluetoothScanner.reportScanResultError(new Response(1005, e.getMessage()));
            }
            localBluetoothScanner.scanCallback = null;
        }
        ScanListener scanListener = localBluetoothScanner.errorCallback;
        if (scanListener != null) {
            scanListener.onStop();
        }
        boolean z = false;
        Object obj = message.obj;
        // A message object of Boolean true resets the scanner immediately; anything else,
        // including null, schedules message 8 instead.
        if ((obj instanceof Boolean) && ((Boolean) obj).booleanValue()) {
            z = true;
        }
        if (z) {
            LocalBluetoothScanner.reset(localBluetoothScanner);
        } else {
            BluetoothScanHandler bluetoothScanHandler = localBluetoothScanner.scanHandler;
            if (bluetoothScanHandler != null) {
                // The delay comes from the scanner's handler params, read here before this
                // handler's scanParams is nulled at the end.
                int scanAgeAliveTime = bluetoothScanHandler.scanParams.getScanAgeAliveTime();
                Log.d("LocalBluetoothScanner", "postDelayStopHandlerThread: " + scanAgeAliveTime);
                // An earlier message 8 is removed so only the latest delay counts.
                localBluetoothScanner.scanHandler.removeMessages(8);
                localBluetoothScanner.scanHandler.sendEmptyMessageDelayed(8, scanAgeAliveTime);
            } else {
                Log.d("LocalBluetoothScanner", "already destroyed");
            }
        }
        // Unreported results are discarded, while deviceMap is left intact for cached answers.
        localBluetoothScanner.deviceList.clear();
        this.scanParams = null;
    }

    /**
     * Handles the delayed message 8 from stopScan. It resets the scanner only when no scan has
     * restarted since and the scan thread is still alive; the logged idle time counts from the
     * last stop.
     */
    public final void shutdownIdleThread() {
        StringBuilder sb = new StringBuilder("mIsScanning: ");
        LocalBluetoothScanner localBluetoothScanner = this.scanner;
        sb.append(localBluetoothScanner.isScanning);
        sb.append(" scanHandlerThread:");
        sb.append(localBluetoothScanner.scanThread != null && localBluetoothScanner.scanThread.isAlive());
        Log.d("LocalBluetoothScanner", sb.toString());
        if (localBluetoothScanner.isScanning || localBluetoothScanner.scanThread == null || !localBluetoothScanner.scanThread.isAlive()) {
            return;
        }
        long uptimeMillis = SystemClock.uptimeMillis() - localBluetoothScanner.lastResultTime;
        LocalBluetoothScanner.reset(localBluetoothScanner);
        Log.d("LocalBluetoothScanner", "HandlerThread idle timeout, shutting down, idleTime:" + uptimeMillis);
    }

    /**
     * Sends one round report: drains deviceList, caps and orders the devices, wraps them with
     * round counters into a JsonMap and passes it to the listener.
     */
    public final void reportScanResults() {
        LocalBluetoothScanner localBluetoothScanner = this.scanner;
        // Incremented before reporting, so the first report carries round 1.
        int i = localBluetoothScanner.currentRound + 1;
        localBluetoothScanner.currentRound = i;
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = localBluetoothScanner.deviceList;
        if (!arrayList2.isEmpty()) {
            arrayList.addAll(arrayList2);
            arrayList2.clear();
        }
        long elapsed = SystemClock.uptimeMillis() - localBluetoothScanner.scanStartTime;
        int totalRounds = localBluetoothScanner.totalRounds;
        // Throws when scanParams is null, as after stopScan; handleMessage then reports a generic
        // error.
        int maxNumber = this.scanParams.getMaxNumber();
        List selected = null;
        if (!arrayList.isEmpty()) {
            // Out-of-range limits fall back to 100 devices
            if (maxNumber <= 0 || maxNumber > 100) {
                maxNumber = 100;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On API 24 and above the devices are sorted with KeyOrderComparator(5) before the
                // cap, so that order decides which devices survive; below it, arrival order is
                // kept.
                KeyOrderComparator comparator = new KeyOrderComparator(5);
                if (arrayList.size() > 1) {
                    Collections.sort(arrayList, comparator);
                }
            }
            // Example: 150 pending results with maxNumber 0 get a cap of 100, keeping the first
            // 100.
            if (arrayList.size() > maxNumber) {
                selected = new ArrayList(arrayList.subList(0, maxNumber));
            } else {
                selected = arrayList;
            }
        }
        JsonMap scanReport = new JsonMap(new HashMap());
        JsonList devices = new JsonList();
        if (selected != null) {
            for (Object item : selected) {
                ScanResult scanResult = (ScanResult) item;
                // Results without a device or scan record are dropped after the cap, so a report
                // can hold fewer than maxNumber devices.
                if (scanResult.getDevice() == null || scanResult.getScanRecord() == null) {
                    continue;
                }
                devices.add(ScanResultFormatter.toDevice(scanResult));
            }
        }
        scanReport.putArray("devices", devices);
        scanReport.putLong(elapsed);
        scanReport.putInt(i, "currentRound");
        scanReport.putInt(totalRounds, "totalRound");
        scanReport.putLong(SystemClock.uptimeMillis() - localBluetoothScanner.scanStartTime);
        ScanListener scanListener = localBluetoothScanner.errorCallback;
        // The finished flag is true only on the round equal to totalRounds, and that round also
        // triggers refreshParams(false).
        boolean z = true;
        if (localBluetoothScanner.currentRound != localBluetoothScanner.totalRounds) {
            z = false;
        }
        if (scanListener != null) {
            scanListener.onScanResults(scanReport, z);
        }
        Log.d("LocalBluetoothScanner", "reportScanResult~");
        Log.d("LocalBluetoothScanner", "reportScanResults scanner.mCurrentRound: " + i + " allPendingDevices:" + arrayList.size());
        if (i == localBluetoothScanner.totalRounds) {
            Log.d("LocalBluetoothScanner", "refreshParams last round: " + i);
            localBluetoothScanner.refreshParams(false);
        }
    }

    /** Queues the result for the next report, replacing any pending result of the same device. */
    private static void replacePending(ArrayList list, ScanResult result) {
        String address = result.getDevice().getAddress();
        // Walking backward keeps the indices of unvisited entries valid while removing. A null
        // address removes nothing and the result is simply appended; callers must pass a result
        // whose getDevice() is non-null.
        for (int k = list.size() - 1; k >= 0; k--) {
            BluetoothDevice old = ((ScanResult) list.get(k)).getDevice();
            if (old != null && address != null && address.equals(old.getAddress())) {
                list.remove(k);
            }
        }
        list.add(result);
    }

    /**
     * Dispatches by message code. Any exception from a handler is logged and sent to
     * reportScanResultError as a generic error instead of leaving the looper.
     */
    @Override
    public final void handleMessage(Message message) {
        int i = message.what;
        LocalBluetoothScanner localBluetoothScanner = this.scanner;
        switch (i) {
            case 1:
                try {
                    startScan();
                    return;
                } catch (Exception e) {
                    Log.d("LocalBluetoothScanner", "handleStartScan", e);
                    localBluetoothScanner.reportScanResultError(new Response(Response.CODE_GENERIC_ERROR, "handleStartScan error," + e.getMessage()));
                    return;
                }
            case 2:
                try {
                    stopScan(message, "manual");
                    return;
                } catch (Exception e2) {
                    Log.d("LocalBluetoothScanner", "handleStopScan manual:", e2);
                    localBluetoothScanner.reportScanResultError(new Response(Response.CODE_GENERIC_ERROR, "handleStopScan error," + e2.getMessage()));
                    return;
                }
            case 3:
                try {
                    handleScanResults(message);
                    return;
                } catch (Exception e3) {
                    Log.d("LocalBluetoothScanner", "handleBluetoothScanResult", e3);
                    localBluetoothScanner.reportScanResultError(new Response(Response.CODE_GENERIC_ERROR, "handleBluetoothScanResult error," + e3.getMessage()));
                    return;
                }
            // Codes 4, 7 and any unknown code are ignored.
            case 4:
            case 7:
            default:
                return;
            case 5:
                try {
                    reportScanResults();
                    return;
                } catch (Exception e4) {
                    Log.d("LocalBluetoothScanner", "reportScanResults", e4);
                    localBluetoothScanner.reportScanResultError(new Response(Response.CODE_GENERIC_ERROR, "reportScanResults error," + e4.getMessage()));
                    return;
                }
            case 6:
                try {
                    stopScan(message, "timeout");
                    return;
                } catch (Exception e5) {
                    Log.d("LocalBluetoothScanner", "handleStartScan", e5);
                    localBluetoothScanner.reportScanResultError(new Response(Response.CODE_GENERIC_ERROR, "handleStopScan timeout error," + e5.getMessage()));
                    return;
                }
            case 8:
                try {
                    shutdownIdleThread();
                    return;
                } catch (Exception e6) {
                    Log.d("LocalBluetoothScanner", "handleThreadIdleTimeout", e6);
                    localBluetoothScanner.reportScanResultError(new Response(Response.CODE_GENERIC_ERROR, "handleThreadIdleTimeout error," + e6.getMessage()));
                    return;
                }
        }
    }
}
