/*
 * Starts one scan for a request and returns its first status as a Response. A scanType of 0 takes
 * the Bluetooth path; any other value scans Wi-Fi, either locally through Android's WifiManager or
 * by passing a Bundle to a remote side. On Wi-Fi success, the request's callback is kept under its
 * requestId in the Wi-Fi manager, and a timeout task is posted five seconds later. On Wi-Fi
 * failure, the callback gets the error at once. Shared manager state is changed while holding a
 * lock on that manager.
 */
package app.core.v100800;

import android.net.wifi.WifiManager;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import org.brivirel.bridge.Callback;
import org.brivirel.bridge.Response;
import org.brivirel.features.nearby.NearByScannerServiceImpl;
import org.brivirel.features.nearby.ScannerDeviceType;
import org.brivirel.features.nearby.bluetooth.BluetoothManager;
import org.brivirel.features.nearby.wifi.WifiScanManager;

public final class ScanExecutor {
    public final int scanType;
    public final NearByScannerServiceImpl service;
    public final ScanRequest request;

    public ScanExecutor(NearByScannerServiceImpl service, ScanRequest request, int scanType) {
        this.scanType = scanType;
        this.service = service;
        this.request = request;
    }

    public final Response execute() throws RemoteException {
        // Bluetooth returns here, so the callback and timeout handling below applies only to
        // Wi-Fi.
        if (this.scanType == 0) {
            return this.scanBluetooth();
        }
        WifiScanManager manager = this.service.c();
        ScanRequest request = this.request;
        Response response;
        // The boolean held by manager.e picks the path: true scans locally, false asks the remote
        // side.
        if ((Boolean) manager.e.getValue()) {
            // Scan through the local WifiManager
            LocalWifiScanner scanner = (LocalWifiScanner) manager.b.getValue();
            try {
                WifiManager wifiManager = scanner.getWifiManager();
                // Codes tell the local failures apart: 1001 means Wi-Fi is off, 1002 means
                // startScan returned false, and 1003 means an exception was thrown.
                if (wifiManager != null && wifiManager.isWifiEnabled()) {
                    if (wifiManager.startScan()) {
                        response = Response.SUCCESS;
                    } else {
                        response = new Response(1002, "startScan failed, return false");
                    }
                } else {
                    response = new Response(1001, "wifi is not enabled");
                }
            } catch (Exception e) {
                response = new Response(1003, e.getMessage());
            }
        } else {
            // Ask the remote service to scan and report back through the binder
            RemoteWifiScanner scanner = (RemoteWifiScanner) manager.c.getValue();
            try {
                Bundle bundle = new Bundle();
                bundle.putInt("type", ScannerDeviceType.WIFI.ordinal());
                bundle.putBinder("callback", scanner.callbackBinder);
                // The reply carries "code" and "msg"; a null reply or any exception becomes code
                // 1000.
                BaseBundle result = RemoteWifiScanner.call(bundle);
                Response remoteResponse;
                if (result != null) {
                    int code = result.getInt("code");
                    String message = result.getString("msg");
                    remoteResponse = new Response(code, message);
                } else {
                    remoteResponse = null;
                }
                response = remoteResponse == null ? new Response(1000, "no remote binder") : remoteResponse;
            } catch (Exception e) {
                response = new Response(1000, e.getMessage());
            }
        }
        if (response.getCode() == Response.CODE_SUCCESS) {
            int requestId = request.requestId;
            Callback callback = request.callback;
            Log.d("WifiScanManager", "startScan requestId:" + requestId + " callback: " + callback);
            // Only a non-null callback is stored, keyed by requestId, and the put is made while
            // holding the manager's lock.
            if (callback != null) {
                synchronized (manager) {
                    manager.a_3.put(requestId, callback);
                }
            }
        }
        if (response.getCode() == Response.CODE_SUCCESS) {
            NearByScannerServiceImpl service = this.service;
            // The timeout task runs 5000 ms after posting, so a scan started at time t ms is
            // handled at t + 5000 ms.
            service.c.postDelayed(new ScanTimeoutTask(service, 0), 5000L);
        } else {
            // Failures go to the caller's callback right away, as well as being returned.
            Callback callback = this.request.callback;
            if (callback != null) {
                callback.callback(response);
            }
        }
        return response;
    }

    private Response scanBluetooth() throws RemoteException {
        BluetoothManager manager = (BluetoothManager) this.service.b.getValue();
        ScanRequest request = this.request;
        Response response;
        synchronized (manager) {
            // Because && binds before ||, this reads (!b && !a(request)) || c.get(), so a set c
            // lets the scan start whatever b and a(request) give.
            if (!manager.b.get() && !manager.a(request) || manager.c.get()) {
                // The started flag, the uptime and the current request are all recorded inside the
                // lock, before the scan begins.
                manager.b.set(true);
                manager.a_3.set(SystemClock.uptimeMillis());
                manager.d.set(request);
                Log.d("BluetoothManager",
                        "startBleScan requestId: " + request.requestId + " canExecuteLocal: " + manager.c()
                        + " mAtomicRequest: " + manager.d);
                // manager.c(), a method separate from the field c, chooses the local or remote BLE
                // scanner, and both scanners receive manager.h.
                if (manager.c()) {
                    ((LocalBleScanner) manager.e.getValue()).startScan(request, manager.h);
                } else {
                    ((RemoteBleScanner) manager.f.getValue()).startScan(request, manager.h);
                }
                response = Response.SUCCESS;
            } else {
                // Refused requests get code 1001 and no callback call.
                response = new Response(1001, "in cooldown period");
            }
        }
        return response;
    }
}
