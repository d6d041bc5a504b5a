/*
 * Reports the device's connection type and availability from a cached NetworkInfo, and registers a
 * connectivity broadcast receiver that drives a FlushScheduler. Each query method fills the cache
 * through updateNetworkInfo only while it is null, so later calls reuse the first non-null
 * snapshot held by this object.
 */
package app.core.v100800

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper2

internal object NetworkUtil2 {

    /**
     * Set only by updateNetworkInfo. It stays null when the lookup throws or there is no active
     * network, and in that case the next query tries again.
     */
    private var activeNetworkInfo: NetworkInfo? = null

    @JvmField
    var networkCallback: NetworkChangeCallback? = null

    private var networkReceiver: MultiBroadcastReceiver? = null

    @JvmStatic
    fun getNetworkType(context: Context?): String {
        if (activeNetworkInfo == null) {
            updateNetworkInfo()
        }

        var result = "UNKNOWN"
        val info = activeNetworkInfo

        // A network counts if it is available or connected; otherwise the result stays UNKNOWN.
        if (info != null && (info.isAvailable || info.isConnected)) {
            val type = info.type
            Logger6.tag.info(
                "NetworkUtil",
                "getNetworkType type=[${info.type}], subtype=[${info.subtype}], =[${info.subtypeName}]"
            )
            // Map the mobile subtype to a generation class: 1 = 2G, 2 = 3G, 3 = 4G, 4 = 5G, -101 = WIFI
            val networkClass = when (
                when (type) {
                    ConnectivityManager.TYPE_MOBILE -> info.subtype
                    ConnectivityManager.TYPE_WIFI -> -101
                    else -> 0
                }
            ) {
                -101 -> -101
                20 -> 4
                1, 2, 4, 7, 11 -> 1
                3, 5, 6, 8, 9, 10, 12, 14, 15 -> 2
                13 -> 3
                else -> 0
            }
            // For example, a mobile network with subtype 13 maps to class 3 and returns 4G, while
            // a type other than mobile or WiFi maps to 0 and returns UNKNOWN.
            result = when (networkClass) {
                -101 -> "WIFI"
                1 -> "2G"
                2 -> "3G"
                3 -> "4G"
                4 -> "5G"
                else -> "UNKNOWN"
            }
        }
        return result
    }

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        if (activeNetworkInfo == null) {
            updateNetworkInfo()
        }

        return activeNetworkInfo?.let { it.isAvailable || it.isConnected } ?: false
    }

    @JvmStatic
    fun isWifi(): Boolean {
        if (activeNetworkInfo == null) {
            updateNetworkInfo()
        }

        // typeName is compared ignoring case, and any name other than WIFI, or an empty cache,
        // gives false.
        return activeNetworkInfo?.let { info ->
            val name = info.typeName
            when {
                "WIFI".equals(name, true) -> true
                "MOBILE".equals(name, true) -> false
                else -> false
            }
        } ?: false
    }

    @JvmStatic
    fun registerNetworkReceiver(context: Context, scheduler: FlushScheduler) {
        // Registration happens once for this object, so later calls are ignored even with another
        // context or scheduler.
        if (networkReceiver == null) {
            MultiBroadcastReceiver(scheduler).let {
                networkReceiver = it
                val filter = IntentFilter().apply {
                    addAction(ConnectivityManager.CONNECTIVITY_ACTION)
                }
                context.registerReceiver(it, filter)
                Logger6.tag.info("TrackUpload", "Register BroadcastReceiver")
            }
        }
    }

    /**
     * Reads the active network through the application context from GlobalConfigHelper2 rather
     * than a passed context. On an exception the cache is left unchanged and the error is logged.
     */
    private fun updateNetworkInfo() {
        try {
            val manager = GlobalConfigHelper2.appContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            activeNetworkInfo = manager.activeNetworkInfo
        } catch (e: Exception) {
            Logger6.tag.error("NetworkUtil", "getNetworkType error=[${Logger6.describe(e)}]")
        }
    }
}
