package app.core.common

import android.content.Context
import app.core.IpChangeNotifier
import app.core.TrackLogger

/**
 * The process-wide part of the DNS setup: once, it starts logging address changes that http-dns
 * reports so stale connections can be told apart in the logs.
 */
object DnsModule {
    @Volatile
    private var initialized = false

    @JvmStatic
    fun init(context: Context, logger: TrackLogger?) {
        if (initialized) return
        synchronized(this) {
            if (initialized) return
            initialized = true
        }
        IpChangeNotifier.shared.addListener { host, ips ->
            logger?.d("DnsModule", "ip list of $host changed to $ips")
        }
    }
}
