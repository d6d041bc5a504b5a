package com.syvonix.lib.applet.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.syvonix.lib.applet.modules.common.NetworkInfo2
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Registered for the connectivity broadcast while an applet runs; hands each change to its listeners.
 */
class NetworkChangeReceiver : BroadcastReceiver() {

    private val listeners = CopyOnWriteArrayList<NetworkChangeListener>()

    fun addNetworkChangeListener(listener: NetworkChangeListener) {
        listeners.add(listener)
    }

    @Suppress("DEPRECATION")
    override fun onReceive(context: Context, intent: Intent?) {
        if (intent?.action != ConnectivityManager.CONNECTIVITY_ACTION) {
            return
        }
        val isConnected = NetworkInfo2.isNetworkAvailable(context)
        val networkType = NetworkInfo2.getCurrentStatus(context)
        listeners.forEach { it.onNetworkChanged(isConnected, networkType) }
    }
}
