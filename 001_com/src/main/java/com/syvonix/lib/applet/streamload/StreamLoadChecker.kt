package com.syvonix.lib.applet.streamload

import com.syvonix.lib.applet.core.ftpkg.CoreInitializer

/**
 * Whether an applet's sources are read from its package as they are needed (stream loading) instead of from an
 * unzipped directory: the app's CoreInitializer flag, as AppSyncManager and the source requests read it.
 */
object StreamLoadChecker {

    @JvmStatic
    fun isEnabled(appId: String?): Boolean = CoreInitializer.isFlagEnabled(appId)

    @JvmStatic
    fun isStreamLoad(appId: String?): Boolean = isEnabled(appId)
}
