package com.syvonix.lib.applet.subpackage

import com.syvonix.lib.applet.modules.log.FLog

/**
 * Logs one preload rule's run (the packages it asks for, then its success or failure) of the manager.
 */
internal class PreloadLogger(manager: PackageLoadManager) {

    fun log(message: String) {
        FLog.d("PreloadLogger", "preloadRule: $message")
    }
}
