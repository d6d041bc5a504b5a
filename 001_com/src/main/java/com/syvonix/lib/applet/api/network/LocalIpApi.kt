package com.syvonix.lib.applet.api.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.modules.log.FLog
import org.json.JSONObject

class LocalIpApi(context: Context) : BaseApi(context) {

    override fun apis() = arrayOf(API_LOCAL_IP)

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        when (event) {
            API_LOCAL_IP -> getLocalIpAddress(event, callback)
        }
    }

    private fun getLocalIpAddress(event: String, callback: ICallback) {
        var localip: String
        // This all-ones default is returned when no mask is found.
        var netmask = "255.255.255.255"
        System.currentTimeMillis()
        try {
            val wifiManager =
                context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiInfo = wifiManager.connectionInfo
            val netip = wifiInfo.ipAddress
            localip = String.format(
                "%d.%d.%d.%d",
                netip and 0xff,
                netip shr 8 and 0xff,
                netip shr 16 and 0xff,
                netip shr 24 and 0xff
            )
            // Android 12 and later take the mask from the link properties instead of dhcpInfo.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                val netmask2 = wifiManager.dhcpInfo.netmask
                netmask = String.format(
                    "%d.%d.%d.%d",
                    netmask2 and 0xff,
                    netmask2 shr 8 and 0xff,
                    netmask2 shr 16 and 0xff,
                    netmask2 shr 24 and 0xff
                )
            } else {
                val connectivityManager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

                val network = connectivityManager.activeNetwork
                val activeNetwork = connectivityManager.getLinkProperties(network)
                activeNetwork?.linkAddresses?.let { linkAddresses ->
                    var mask = "255.255.255.255"
                    linkAddresses.forEach {
                        // Only a link address whose text matches the Wi-Fi IP sets the mask. If
                        // several match, the last one wins; if none match, the default stays.
                        if (it.address.hostAddress == localip) {
                            mask = prefixToNetmask(it.prefixLength)
                        }
                    }
                    netmask = mask
                }
            }
        } catch (e: Exception) {
            // On failure only the address is reset, and the netmask keeps whatever value it held
            // at that point.
            FLog.e("NetworkModule", "get local ip address failure", e)
            localip = "0.0.0.0"
        }
        System.currentTimeMillis()
        val result = apiOk(event).apply {
            put("localip", localip)
            put("netmask", netmask)
        }
        callback.onSuccess(result)
    }

    /** Converts a network prefix length to a dotted netmask. */
    private fun prefixToNetmask(prefix: Int): String {
        val mask = IntArray(4)
        var n = 32 - prefix
        // For prefix 24: n=8, so base is 0xFFFFFF00. The loop takes the low byte and then shifts
        // right by 8 each time, giving mask = [0, 255, 255, 255].
        var base = 0xffffffff.toInt() shl n
        for (i in 0..3) {
            mask[i] = base and 255
            n = base shr 8
            base = n
        }
        return "${mask[3]}.${mask[2]}.${mask[1]}.${mask[0]}"
    }

    companion object {
        const val API_LOCAL_IP = "getLocalIPAddress"
    }
}
