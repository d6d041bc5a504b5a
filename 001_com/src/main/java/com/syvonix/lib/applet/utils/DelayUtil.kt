package com.syvonix.lib.applet.utils

/**
 * Runs an action on the main thread after a delay (the page opens its pickers this way).
 */
object DelayUtil {

    @JvmStatic
    fun postDelayed(delayMillis: Long, action: () -> Unit): Boolean =
        MainThreadHandler.handler().postDelayed(action, delayMillis)
}
