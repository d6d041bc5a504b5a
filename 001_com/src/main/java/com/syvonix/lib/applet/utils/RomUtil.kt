package com.syvonix.lib.applet.utils

import android.os.Build

/** What the device's system can do with its status bar. */
object RomUtil {

    /** Dark status bar icons need Android 6.0 or later. */
    @JvmStatic
    fun isLightStatusBarUnsupported(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.M
}
