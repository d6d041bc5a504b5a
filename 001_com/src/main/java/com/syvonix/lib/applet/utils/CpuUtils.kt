package com.syvonix.lib.applet.utils

import android.os.Build

object CpuUtils {

    /** The device's primary ABI (e.g. "arm64-v8a", "armeabi-v7a", "x86_64", "x86"). */
    @JvmStatic
    fun getCPUArch(): String = Build.SUPPORTED_ABIS.firstOrNull().orEmpty()
}
