/*
 * Tracks scan requests by request id and answers them once Wi-Fi results come in. startScan stores
 * each request's callback, then either asks WifiManager to scan through a lazily registered
 * WifiReceiver or, when scanPermissionGranted is false, forwards the request through a
 * RemoteReceiver. dispatchResponse hands one Response to every stored callback and empties the
 * map, while stopScan drops a single callback. buildScanResponse turns ScanResult lists into the
 * JSON those callbacks receive. Every access to the callback map synchronizes on the map itself.
 */
package org.brivirel.features.nearby.wifi

import app.core.v100800.ReceiverCompat
import app.core.v100800.ScanRequest
import app.core.v100800.Logger2
import app.core.v100800.AppContext
import app.core.v100800.RemoteReceiver
import app.core.v100800.WifiReceiver

import android.Manifest
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.util.Log

import androidx.core.content.ContextCompat

import java.util.LinkedHashMap

import org.brivirel.bridge.Callback
import org.brivirel.bridge.Response
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.brivirel.features.nearby.ScannerDeviceType

class WifiScanManager {
    /**
     * Pending scan callbacks, keyed by request id.
     */
    private val pendingCallbacks = LinkedHashMap<Int, Callback>()
    /**
     * Built on the first read of value: a WifiReceiver for this manager, registered once for
     * SCAN_RESULTS_AVAILABLE_ACTION on the AppContext context; nothing in this class unregisters
     * it.
     */
    val wifiReceiver = lazy {
        WifiReceiver(this).apply {
            if (!registered) {
                val context = AppContext.get()
                val filter = IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ReceiverCompat.registerReceiver(context, this, filter)
                } else {
                    context.registerReceiver(this, filter)
                }
                registered = true
            }
        }
    }

    val remoteReceiver = lazy {
        RemoteReceiver(this)
    }

    /** Whether Wi-Fi scans are recommended the short age (as BluetoothManager.useShortTimeout); chosen here: false. */
    @JvmField
    val shortTimeoutState = lazy { false }

    /**
     * Permissions from the app's own manifest, read once. A missing array or any lookup failure
     * gives an empty set, which makes scanPermissionGranted false.
     */
    private val declaredPermissions by lazy {
        try {
            val permissions = AppContext.get().packageManager.getPackageInfo(
                    AppContext.get().packageName,
                    PackageManager.GET_PERMISSIONS).requestedPermissions
            permissions?.toSet() ?: emptySet()
        } catch (e: Exception) {
            Log.d(TAG, "getDeclaredPermissions", e)
            emptySet<String>()
        }
    }

    /**
     * 是否已经有扫描wifi的访问权限
     */
    val scanPermissionGranted = lazy {
        // Evaluated once and cached. Below API 23 it is always false, so scans go to the remote
        // scanner; otherwise coarse location must be granted at runtime and CHANGE_WIFI_STATE only
        // declared.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            false
        } else {
            val scanPermissions = arrayListOf(Manifest.permission.CHANGE_WIFI_STATE)
            val context = AppContext.get()
            val applicationContext = context.applicationContext
            ContextCompat.checkSelfPermission(applicationContext,
                    Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && scanPermissions.all { it in declaredPermissions }
        }
    }

    /**
     * Callbacks run in insertion order, all with the same response, and the map is then cleared,
     * so a later scan must store its callback again.
     */
    fun dispatchResponse(response: Response) {
        synchronized(pendingCallbacks) {
            pendingCallbacks.values.forEach {
                Log.d(TAG, "onReceive callback: ${it.jsCallback} response:${response}")
                it.callback(response)
            }
            pendingCallbacks.clear()
            Log.d(TAG, "onReceive callback: ${pendingCallbacks.size}")
        }

    }

    /** Starts a Wi-Fi scan; the request's callback gets the results (dispatchResponse) once they arrive. */
    fun startScan(request: ScanRequest): Response {
        synchronized(pendingCallbacks) {
            // Stored before any scan is tried, so it stays even if starting fails; a null callback
            // stores nothing and a repeated id replaces the old callback.
            request.callback?.let { pendingCallbacks[request.requestId] = it }
        }
        if (scanPermissionGranted.value) {
            val started = wifiReceiver.value.wiFiManager?.startScan() ?: false
            return if (started) Response.SUCCESS else Response(1002, "start scan error, system throttled")
        }
        // Without the permission the platform's scanner scans (card provider, Wi-Fi type); it answers code and msg.
        val bundle = Bundle()
        // The scanner type is sent as the enum ordinal, so reordering ScannerDeviceType changes
        // what the remote side receives.
        bundle.putInt("type", ScannerDeviceType.WIFI.ordinal)
        bundle.putString("method", "startScan")
        val result = remoteReceiver.value.call(bundle) ?: return Response(1006, "no remote scanner")
        return Response(result.getInt("code"), result.getString("msg"))
    }

    /**
     * Only the callback for this id is removed, and an unknown id is a no-op; no scan is
     * cancelled, even when the map becomes empty.
     */
    fun stopScan(request: ScanRequest) {
        val requestId = request.requestId
        Log.d(TAG, "stopScan requestId:$requestId")
        synchronized(pendingCallbacks) {
            pendingCallbacks.remove(requestId)

            if (pendingCallbacks.isEmpty()) {
                Log.d(TAG, "Wifi scan stopped")
            }
        }
    }

    companion object {
        private const val TAG = "WifiScanManager"

        @JvmStatic
        fun buildScanResponse(list: List<ScanResult>?): Response {
            if (list == null) return Response.ERROR
            val root = JSONObject()
            val wifiList = JSONArray()
            list.forEach {
                val ssid = it.SSID
                val bssid = it.BSSID
                val capabilities = it.capabilities
                // Tokens are tried from last to first and the first substring found wins:
                // "[WPA2-PSK-CCMP][ESS]" matches WPA2 before WPA, and "[ESS]" stays Open. Only
                // Open versus not reaches the JSON.
                val security = arrayOf("WEP", "WPA", "WPA2", "WPA-EAP", "IEEE8021X").let {
                    var sec = "Open"
                    for (i in it.indices.reversed()) {
                        if (capabilities.contains(it[i])) {
                            sec = it[i]
                            break
                        }
                    }
                    sec
                }
                val isSecure = security != "Open"
                val signalStrength = it.level
                val item = JSONObject().apply {
                    try {
                        put("SSID", ssid)
                        put("BSSID", bssid)
                        put("secure", isSecure)
                        put("signalStrength", signalStrength)
                    } catch (e: JSONException) {
                        Logger2.error(TAG, "makeResult: ", e)
                    }
                }
                wifiList.put(item)
            }
            try {
                root.put("wifiList", wifiList)
            } catch (e: JSONException) {
                Logger2.error(TAG, "makeResponse: ", e)
            }
            return Response(root)
        }

    }

}
