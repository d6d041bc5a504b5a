/*
 * Serves nearby-device scan requests for Bluetooth and Wi-Fi, choosing between a local and a
 * remote source for each type. getScanResults reads the current results: for Bluetooth from the
 * local scan handler or the platform round scanner's binder, and for Wi-Fi from the Wi-Fi
 * receiver's manager when scan permission is held or else from a remote client call. scan wraps
 * each request in a ScanAction and passes it to startScan, which reports the attempt, checks the
 * per-app call frequency, reads the action's response and records the call only on success. Both
 * scanners are created lazily on first use.
 */
package org.brivirel.features.nearby

import android.net.wifi.ScanResult
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.core.v100800.BluetoothScanHelper
import app.core.v100800.EngineManager
import app.core.v100800.Logger2
import app.core.v100800.NearbyScannerService
import app.core.v100800.ScanAction
import app.core.v100800.ScanRequest
import app.core.v100800.JsonMap
import app.core.v100800.ScanRoundResult
import org.brivirel.bridge.Response
import org.brivirel.common.control.IPCFrequencyController
import org.brivirel.features.nearby.bluetooth.BleScanResult
import org.brivirel.features.nearby.bluetooth.BluetoothManager
import org.brivirel.features.nearby.wifi.WifiScanManager
import java.util.HashMap

class NearByScannerServiceImpl : NearbyScannerService {
    /**
     * Private and lazy, so other code reaches it through getWifiScanner and it is not built until
     * first needed.
     */
    private val wifiScanner = lazy { WifiScanManager() }
    val bleScanner = lazy { BluetoothManager() }
    val mainHandler = Handler(Looper.getMainLooper())

    fun getWifiScanner(): WifiScanManager {
        return wifiScanner.value
    }

    /**
     * type is compared with ScannerDeviceType ordinals, so reordering that enum changes the
     * mapping; any other type, including All, returns Response.ERROR.
     */
    override fun getScanResults(type: Int): Response {
        return if (type == ScannerDeviceType.BLUETOOTH.ordinal) {
            val bleScanner1 = bleScanner.value
            if (bleScanner1.usesScanHandler) {
                // The local scanner keeps its own scan state (devices by address, rounds).
                val scanHandler1 = bleScanner1.scanHandler.value
                // A null leScanner gives Response.ERROR rather than an empty result.
                if (scanHandler1.leScanner != null) {
                    Response(
                        BluetoothScanHelper.buildScanResponse(
                            ScanRoundResult(
                                scanHandler1.deviceMap.values,
                                if (scanHandler1.isScanning) 1 else 0,
                                scanHandler1.currentRound,
                                scanHandler1.totalRounds
                            )
                        )
                    )
                } else {
                    Response.ERROR
                }
            } else {
                bleScanner1.run {
                    val roundScanner1 = roundScanner.value
                    // The platform scanner's current round (its scan result); none without its binder,
                    // giving a total count of zero and no round fields in the result.
                    val bundle = roundScanner1.obtainBinder()?.getScanResult(roundScanner1.scannerType)
                    val fromBundle = BluetoothScanHelper.getDevicesFromBundle(BleScanResult::class.java, bundle)
                    JsonMap(HashMap<String, Any>()).apply {
                        putArray("devices", BluetoothScanHelper.convertScanResults(fromBundle))
                        // Counts the devices decoded from the bundle, not any count the bundle
                        // itself carries.
                        putInt(fromBundle?.size ?: 0, "totalCount")
                        if (bundle != null) {
                            putInt(bundle.getInt("currentRound"), "currentRound")
                            putInt(bundle.getInt("totalRound"), "totalRound")
                            putLong(bundle.getLong("age"))
                        }
                    }
                }.let {
                    Response(it)
                }
            }
        } else if (type == ScannerDeviceType.WIFI.ordinal) {
            val wifiScanner = getWifiScanner()
            val scanResults = wifiScanner.run {
                // With permission the results are read directly, and a null manager gives an empty
                // list rather than an error.
                if (scanPermissionGranted.value) {
                    val wiFiManager = wifiReceiver.value.wiFiManager
                    wiFiManager?.scanResults ?: emptyList()
                } else {
                    // Ask the remote scan service for its device list
                    val remoteClient = remoteReceiver.value
                    val bundle = Bundle()
                    bundle.putInt("type", ScannerDeviceType.WIFI.ordinal)
                    bundle.putString("method", "getDevices")
                    // The unchecked cast assumes the decoded remote list holds ScanResult items.
                    BluetoothScanHelper.getDevicesFromBundle(ScanResult::class.java, remoteClient.call(bundle)) as List<ScanResult>
                }
            }
            // Both Wi-Fi paths end in the same response builder, so callers see one result shape
            // whatever the source.
            WifiScanManager.buildScanResponse(scanResults)
        } else Response.ERROR
    }

    /**
     * Types other than Bluetooth and Wi-Fi are ignored: no action is built and no callback fires.
     */
    override fun scan(request: ScanRequest) {
        val type = request.deviceType
        if (type == ScannerDeviceType.BLUETOOTH.ordinal) {
            startScan(ScanAction(this, request, 0), request)
        } else if (type == ScannerDeviceType.WIFI.ordinal) {
            startScan(ScanAction(this, request, 1), request)
        }
    }

    /**
     * Each check is an independent if, but only one can match; All stops both scanners, and any
     * other value stops nothing.
     */
    override fun stopScan(request: ScanRequest) {
        val type = ScannerDeviceType.BLUETOOTH.ordinal
        val deviceType = request.deviceType
        if (deviceType == type) {
            bleScanner.value.stopScan(request)
        }
        if (deviceType == ScannerDeviceType.WIFI.ordinal) {
            getWifiScanner().stopScan(request)
        }
        if (deviceType == ScannerDeviceType.All.ordinal) {
            bleScanner.value.stopScan(request)
            getWifiScanner().stopScan(request)
        }
    }

    companion object {
        const val DEFAULT_CODE = 0

        /**
         * The attempt is reported before the frequency check, and recordExecution runs only after
         * a success code, so failed attempts are never recorded.
         */
        fun startScan(action: ScanAction, request: ScanRequest) {
            val appId = request.appId
            val callback = request.callback
            try {
                // The scene name serves as both the report scene and the frequency-control key;
                // for example, a Wi-Fi request uses "wifi".
                val scene = when (request.deviceType) {
                    ScannerDeviceType.BLUETOOTH.ordinal -> "bluetooth"
                    ScannerDeviceType.WIFI.ordinal -> "wifi"
                    else -> "unknown"
                }
                reportScan(appId, "", "3401", scene, DEFAULT_CODE)
                // Any non-zero result rejects the call and becomes the response code; for example,
                // a result of 5 gives Response(5, "check frequency failed").
                val i = IPCFrequencyController.instance.checkCallAllowed(appId, scene)
                if (i != DEFAULT_CODE) {
                    Logger2.d("AppStarterAssistant", "execute failed, error code: $i")
                    reportScan(appId, "check frequency failed", "3406", scene, i)
                    callback?.callback(Response(i, "check frequency failed"))
                    return
                }
                val response = action.value
                Log.d("NearByScannerService", "startScan: $response")
                // On success the callback is not called here; only non-zero responses reach it.
                if (response.code == DEFAULT_CODE) {
                    IPCFrequencyController.instance.recordExecution(appId, scene)
                    // i is always DEFAULT_CODE at this point, so the success report carries code
                    // 0.
                    reportScan(appId, "execute success", "3402", scene, i)
                } else {
                    callback?.callback(response)
                }
            } catch (e: Exception) {
                Log.d("NearByScannerService", "startScan exception,", e)
                // An exception from reporting, the frequency check or the action becomes code 803;
                // with a null callback it is only logged.
                callback?.callback(Response(803, e.message))
            }

        }

        /**
         * Logs the report, then forwards it to the engine as a Response built from code and
         * message, with category and scene passed through.
         */
        fun reportScan(
            appId: String,
            message: String,
            category: String,
            scene: String,
            code: Int
        ) {
            Log.d(
                "NearByScannerService",
                "report $appId, code: $code category: $category scene: $scene"
            )
            EngineManager.getInstance().report(Response(code, message), appId, category, scene)
        }
    }
}
