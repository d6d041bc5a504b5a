package com.syvonix.lib.applet.utils

import java.io.Closeable

object IoUtils {

    /** Closes each one that is there; a failure to close is ignored. */
    @JvmStatic
    fun closeQuietly(vararg closeables: Closeable?) {
        closeables.forEach {
            try {
                it?.close()
            } catch (e: Exception) {
            }
        }
    }
}
