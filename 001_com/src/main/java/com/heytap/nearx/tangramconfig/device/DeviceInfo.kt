package com.heytap.nearx.tangramconfig.device

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import com.heytap.nearx.tangramconfig.util.SystemProperty

/**
 * Facts about the host app and the device's network.
 */
class DeviceInfo(private val context: Context) {

    private val packageInfo by lazy {
        try {
            context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }

    fun getPackageName(): String = context.packageName

    @Suppress("DEPRECATION")
    fun getVersionCode(): Int = packageInfo?.versionCode ?: 0

    fun getVersionName(): String = packageInfo?.versionName ?: ""

    fun getAppName(): String {
        return try {
            context.applicationInfo.loadLabel(context.packageManager).toString()
        } catch (e: Exception) {
            getPackageName()
        }
    }

    fun getRomVersion(): String {
        val version = SystemProperty.get("ro.build.version.oplusrom")
        return if (version.isNullOrEmpty()) SystemProperty.get("ro.build.version.opporom", "") else version
    }

    fun isConnectNet(): Boolean = getNetworkType(context) != NETWORK_UNKNOWN

    companion object {
        const val NETWORK_WIFI = "WIFI"
        const val NETWORK_MOBILE = "MOBILE"
        const val NETWORK_UNKNOWN = "UNKNOWN"

        /**
         * "WIFI", "MOBILE" or, with no usable network, "UNKNOWN".
         */
        @JvmStatic
        fun getNetworkType(context: Context): String {
            return try {
                val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                    ?: return NETWORK_UNKNOWN
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val caps = manager.getNetworkCapabilities(manager.activeNetwork) ?: return NETWORK_UNKNOWN
                    when {
                        caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NETWORK_WIFI
                        caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NETWORK_MOBILE
                        caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) -> NETWORK_MOBILE
                        else -> NETWORK_UNKNOWN
                    }
                } else {
                    @Suppress("DEPRECATION")
                    val info = manager.activeNetworkInfo
                    @Suppress("DEPRECATION")
                    when {
                        info == null || !info.isConnected -> NETWORK_UNKNOWN
                        info.type == ConnectivityManager.TYPE_WIFI -> NETWORK_WIFI
                        else -> NETWORK_MOBILE
                    }
                }
            } catch (e: Exception) {
                NETWORK_UNKNOWN
            }
        }
    }
}
