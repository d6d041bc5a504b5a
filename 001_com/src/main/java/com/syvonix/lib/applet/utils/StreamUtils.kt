package com.syvonix.lib.applet.utils

import java.io.Closeable

object StreamUtils {

    /** Closes the streams in order; one that fails to close does not keep the others open. */
    @JvmStatic
    fun close(vararg streams: Closeable?) {
        IoUtils.closeQuietly(*streams)
    }
}
