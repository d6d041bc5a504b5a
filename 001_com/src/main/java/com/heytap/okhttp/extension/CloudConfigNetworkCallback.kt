/*
 * Answers the network library's availability check by asking the shared NetworkStatus instance.
 */
package com.heytap.okhttp.extension

import app.core.NetworkStatus
import com.heytap.nearx.net.INetworkCallback

class CloudConfigNetworkCallback : INetworkCallback {
    override fun isNetworkAvailable(): Boolean {
        return NetworkStatus.instance.isAvailable()
    }

}
