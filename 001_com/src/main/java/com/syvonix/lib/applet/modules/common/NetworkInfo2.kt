package com.syvonix.lib.applet.modules.common

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.telephony.TelephonyManager
import org.json.JSONObject

/**
 * The device's current connection: whether there is one, and its type as the applet APIs name it
 * ("wifi", "2g", "3g", "4g", "5g" or "unknown").
 */
object NetworkInfo2 {

    @Suppress("DEPRECATION")
    private fun activeNetwork(context: Context): NetworkInfo? {
        val manager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return manager?.activeNetworkInfo
    }

    @Suppress("DEPRECATION")
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean = activeNetwork(context)?.isConnected == true

    @Suppress("DEPRECATION")
    @JvmStatic
    fun isWifi(context: Context): Boolean {
        val info = activeNetwork(context) ?: return false
        return info.isConnected && info.type == ConnectivityManager.TYPE_WIFI
    }

    /** The type of the current connection, or null when there is none. */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun getNetworkType(context: Context): String? {
        val info = activeNetwork(context)
        if (info == null || !info.isConnected) {
            return null
        }
        if (info.type == ConnectivityManager.TYPE_WIFI) {
            return "wifi"
        }
        if (info.type != ConnectivityManager.TYPE_MOBILE) {
            return "unknown"
        }
        return when (info.subtype) {
            TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA,
            TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_GSM -> "2g"
            TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A,
            TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
            TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP,
            TelephonyManager.NETWORK_TYPE_TD_SCDMA -> "3g"
            TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN -> "4g"
            TelephonyManager.NETWORK_TYPE_NR -> "5g"
            else -> "unknown"
        }
    }

    /** The name of the current connection's type, for reports. */
    @JvmStatic
    fun getNetworkName(context: Context): String? = getNetworkType(context)

    /** The current connection's type, "none" when there is no connection. */
    @JvmStatic
    fun getCurrentStatus(context: Context): String = getNetworkType(context) ?: "none"

    /**
     * The network status handed to the applet's scripts: whether it is connected, its type, and
     * whether the connection is weak (2g or 3g).
     */
    @JvmStatic
    fun getWeakNetworkInfo(status: String): JSONObject = JSONObject()
        .put("isConnected", status != "none")
        .put("networkType", status)
        .put("weakNet", status == "2g" || status == "3g")
}
