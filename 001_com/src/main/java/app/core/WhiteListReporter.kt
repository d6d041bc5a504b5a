package app.core

import java.util.concurrent.CopyOnWriteArrayList

/** Hands the http-dns white list, each time it is fetched anew, to whoever listens for it. */
object WhiteListReporter {
    fun interface Listener {
        fun onWhiteList(hosts: List<String>)
    }

    private val listeners = CopyOnWriteArrayList<Listener>()

    @Volatile
    var lastHosts: List<String> = emptyList()
        private set

    @JvmStatic
    fun addListener(listener: Listener) {
        listeners.addIfAbsent(listener)
    }

    @JvmStatic
    fun report(hosts: List<String>) {
        lastHosts = hosts.toList()
        listeners.forEach { it.onWhiteList(lastHosts) }
    }
}
