package com.syvonix.lib.applet.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import java.util.concurrent.atomic.AtomicBoolean

/** The cellular network, for requests that must not go over Wi-Fi (request's forceCellularNetwork). */
object CellularNetworkUtils {

    private const val REQUEST_TIMEOUT_MS = 10_000

    private fun connectivity(context: Context): ConnectivityManager? =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    /** Whether the active network is the cellular one. */
    @JvmStatic
    fun isCellularNetworkActive(context: Context): Boolean {
        val cm = connectivity(context) ?: return false
        val network = cm.activeNetwork ?: return false
        return cm.getNetworkCapabilities(network)?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
    }

    /** Whether any network of the device is a cellular one. */
    @JvmStatic
    fun isCellularNetworkAvailable(context: Context): Boolean {
        val cm = connectivity(context) ?: return false
        return cm.allNetworks.any { cm.getNetworkCapabilities(it)?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true }
    }

    /** Asks for the cellular network; the callback gets it once, or null when it cannot be had. */
    @JvmStatic
    fun requestCellularNetwork(context: Context, callback: (Network?) -> Unit) {
        val cm = connectivity(context) ?: return callback(null)
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .build()
        val answered = AtomicBoolean(false)
        cm.requestNetwork(request, object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                if (answered.compareAndSet(false, true)) callback(network)
            }

            override fun onUnavailable() {
                if (answered.compareAndSet(false, true)) callback(null)
            }
        }, REQUEST_TIMEOUT_MS)
    }
}
