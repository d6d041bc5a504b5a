package com.syvonix.lib.applet.main.loader

/**
 * Load triggers of an applet host; AppletLoadEntry implements them.
 */
interface IFinAppletLoadEntry {

    fun onNormalLoad()

    fun onCryptLoad()

    fun onDirectLoad()

    fun onFallbackLoad()

    fun onLoad()

    fun onReloadRequest()

    fun onRetryLoad()

    fun onClose()

    fun release()
}
