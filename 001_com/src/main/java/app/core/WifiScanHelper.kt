package app.core

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.IBinder
import com.nearme.common.util.AppUtil
import com.nearme.instant.common.utils.LogUtility
import com.nearme.instant.platform.ICardNearbyScannerService

/**
 * The nearby scanner's Wi-Fi path: once the scan it started has results, hands them ("devices", as
 * getDevices answers) to the card's scan listener, if it gave one.
 */
class WifiScanHelper private constructor() {

    fun register(wifiManager: WifiManager, callback: IBinder?) {
        if (callback == null) return
        val context = AppUtil.getAppContext()
        context.registerReceiver(object : BroadcastReceiver() {
            @SuppressLint("MissingPermission")
            override fun onReceive(c: Context, intent: Intent) {
                context.unregisterReceiver(this)
                val result = Bundle()
                result.putParcelableArrayList("devices", ArrayList(wifiManager.scanResults ?: emptyList()))
                try {
                    ICardNearbyScannerService.Stub.CallbackProxy(callback).onScanResult(result)
                } catch (e: Exception) {
                    LogUtility.w(TAG, "wifi scan result not delivered: $e")
                }
            }
        }, IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
    }

    companion object {
        private const val TAG = "WifiScanHelper"

        @JvmField
        val Instance = WifiScanHelper()
    }
}
