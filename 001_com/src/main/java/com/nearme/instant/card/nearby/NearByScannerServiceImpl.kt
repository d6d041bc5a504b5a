/*
 * Binder service that serves nearby-device scans: Bluetooth requests go to a BluetoothScanner
 * created lazily by ensureScanner and kept in the shared scanner field, while handleCommand serves
 * Wi-Fi through the system WifiManager. startScanner turns a Bundle into ScanParams and starts the
 * Bluetooth scan, and getNearbyDevices reads that scanner's cached Bundle, so it returns null
 * until startScanner or stopScanner has created the scanner. handleCommand answers "getDevices"
 * with the last Wi-Fi results; any other method starts a Wi-Fi scan, reports a code/msg pair and
 * registers the caller's binder with WifiScanHelper.
 */
package com.nearme.instant.card.nearby

import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.RemoteException
import app.core.BluetoothScanner
import app.core.WifiScanHelper
import com.nearme.common.util.AppUtil
import com.nearme.instant.platform.ICardNearbyScannerCallback
import com.nearme.instant.platform.ICardNearbyScannerService

class NearByScannerServiceImpl : ICardNearbyScannerService.Stub() {

    companion object {
        const val KEY_CODE = "code"
        const val KEY_MSG = "msg"
        const val KEY_METHOD = "method"

    }
    /**
     * Null until ensureScanner runs; after that the same instance serves every start, stop and
     * read call.
     */
    var scanner:BluetoothScanner? = null
    override fun getNearbyDevices(cardType: Int): Bundle ?{
        return scanner?.buildCachedBundle()
    }
    /**
     * Resolved from the application context on first access and reused afterwards.
     */
    val mWifiManager:WifiManager by lazy {
        AppUtil.getAppContext().applicationContext
            .getSystemService(Context.WIFI_SERVICE) as WifiManager
    }

    @Throws(RemoteException::class)
    override fun startScanner(params: Bundle, callback: ICardNearbyScannerCallback?) {
        // Bundle.getInt yields 0 for a missing key, and BLUETOOTH.ordinal is 0, so a Bundle
        // without "type" takes the Bluetooth branch; type 1 (WIFI) does nothing and the callback
        // is not called.
        val type =  params.getInt("type")
        // only the bluetooth device scanner is supported
        if(type == ScannerDeviceType.BLUETOOTH.ordinal){
            ensureScanner()
            // Missing keys also read as 0, so an absent "maxNum" passes 0 rather than the
            // ScanParams default of 200.
            val scanCallbackSpeed = params.getInt("scanCallbackSpeed")
            val scanAgeAliveTime = params.getInt("scanAgeAliveTime")
            val scanMinRssi = params.getInt("scanMinRssi")
            val maxNum = params.getInt("maxNum")

            val scanParams = ScanParams(
                    type = type,
                    scanCallbackSpeed = scanCallbackSpeed,
                    scanAgeAliveTime = scanAgeAliveTime,
                    scanMinRssi = scanMinRssi,
                    maxNum = maxNum
            )
            scanner?.startScan2(scanParams, callback)
        }

    }
    /**
     * The scanner is created even when type is not 0, but only type 0 (the BLUETOOTH ordinal)
     * stops a scan, passing false.
     */
    override fun stopScanner(type: Int) {
        ensureScanner()
        if(type == 0){
            scanner?.stopScan2(false)
        }
    }

    @SuppressLint("MissingPermission")
    fun getScanResults2(): List<ScanResult> {
        // A null result list from the manager becomes an empty list, so callers never get null.
        return mWifiManager.scanResults ?: emptyList()
    }

    fun ensureScanner() {
        if(scanner == null){
            scanner = BluetoothScanner()
        }
    }

    /**
     * Returns a Bundle with KEY_CODE and KEY_MSG for scan requests; 0 means the scan started, and
     * 1001, 1002 and 1003 match the messages set below.
     */
    fun handleCommand(extras: Bundle): Bundle {
        val result = Bundle()
        val method = extras.getString(KEY_METHOD)
        if("getDevices" == method){
            val outresult = Bundle()
            // The returned list is copied into an ArrayList; the getDevices branch skips the
            // Wi-Fi enabled check.
            outresult.putParcelableArrayList("devices", ArrayList<ScanResult>(getScanResults2()));
            return outresult
        }
        val wm = mWifiManager
        // Checked before startScan so a disabled radio reports 1001 without trying a scan.
        if(!wm.isWifiEnabled){
            result.putInt(KEY_CODE, 1001)
            result.putString(KEY_MSG, "wifi is not enabled")
            return result
        }
        try {
            // A false return is reported as 1002 and no callback is registered, so results only
            // flow to the caller after a successful start.
            val started = wm.startScan()
            if(started){
                result.putInt(KEY_CODE, 0)
                result.putString(KEY_MSG, "success")
                // getBinder returns null when "callback" is missing, and that value is passed to
                // register as it is.
                val cb = extras.getBinder("callback")
                WifiScanHelper.Instance.register(mWifiManager, cb)
            }else{
                result.putInt(KEY_CODE, 1002)
                result.putString(KEY_MSG, "start scan error, system throttled")
            }
        } catch (e: Exception) {
            // Any exception from the scan or the registration becomes 1003, with its message,
            // which may be null.
            result.putInt(KEY_CODE, 1003)
            result.putString(KEY_MSG, e.message)
        }

        return result
    }


}
