package com.syvonix.lib.applet.utils

import android.os.Build
import android.view.Window

/** Whether a window can show dark status bar icons. */
object StatusBarLightModeUtil {

    @JvmStatic
    fun isLightModeSupported(window: Window): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
}
