package app.core

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tells listeners (e.g. connection pools that keep connections to old addresses) that the http-dns
 * addresses of a host changed.
 */
class IpChangeNotifier {
    fun interface Listener {
        fun onIpChanged(host: String, ips: List<String>)
    }

    private val listeners = CopyOnWriteArrayList<Listener>()

    fun addListener(listener: Listener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun notifyIpChanged(host: String, ips: List<String>) {
        listeners.forEach { it.onIpChanged(host, ips) }
    }

    companion object {
        @JvmField
        val shared = IpChangeNotifier()
    }
}
