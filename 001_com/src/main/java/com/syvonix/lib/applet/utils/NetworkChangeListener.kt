package com.syvonix.lib.applet.utils

/**
 * Told by [NetworkChangeReceiver] of each connectivity change: whether there is a connection and its type as the
 * applet APIs name it ("none" without one).
 */
interface NetworkChangeListener {
    fun onNetworkChanged(isConnected: Boolean, networkType: String)
}
