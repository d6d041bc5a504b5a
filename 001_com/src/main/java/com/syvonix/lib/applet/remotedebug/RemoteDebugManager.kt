package com.syvonix.lib.applet.remotedebug

/**
 * Remote debugging's connection state. The remote-debug protocol and its server are not in the tree, so this only
 * holds the state its callers set and read and connects to nothing: isConnected stays false.
 */
object RemoteDebugManager {

    @Volatile
    var isConnected = false

    var channelId: String? = null

    var url: String? = null

    var currentPageId: String? = null

    /**
     * Forgets the debug session when its applet goes away.
     */
    fun release() {
        isConnected = false
        channelId = null
        url = null
        currentPageId = null
    }
}
