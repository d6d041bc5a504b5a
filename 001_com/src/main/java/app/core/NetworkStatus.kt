package app.core

import app.core.common.DefaultNetworkStatus
import app.core.common.NetworkStatusService
import com.heytap.nearx.taphttp.core.HeyCenter

/** The network status service registered on the HeyCenter, else the system's. */
object NetworkStatus {
    @JvmStatic
    val instance: NetworkStatusService
        get() = HeyCenter.getService(NetworkStatusService::class.java) ?: DefaultNetworkStatus()
}
