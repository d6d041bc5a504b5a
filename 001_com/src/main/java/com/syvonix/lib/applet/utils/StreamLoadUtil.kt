package com.syvonix.lib.applet.utils

import com.syvonix.lib.applet.main.host.Host
import java.io.File

/** A stream-loaded applet's resource as a file: taken out of its package into the source directory (FinFileHelper). */
object StreamLoadUtil {

    @JvmStatic
    fun getStreamResFile(host: Host, path: String): File = FinFileHelper.resolveFile(host, path)

    @JvmStatic
    fun getStreamAppletResPath(host: Host, path: String): File = getStreamResFile(host, path)
}
