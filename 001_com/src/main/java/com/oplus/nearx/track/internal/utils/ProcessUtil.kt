package com.oplus.nearx.track.internal.utils

import android.app.ActivityThread
import android.app.Application
import android.os.Build

/**
 * The name of the process the SDK runs in, and whether it is the app's main process (the one
 * named after the package).
 */
object ProcessUtil {

    @JvmStatic
    fun getProcessName(): String {
        val name = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName()
        } else {
            ActivityThread.currentProcessName()
        }
        return name ?: ""
    }

    @JvmStatic
    fun isMainProcess(): Boolean {
        val packageName = ActivityThread.currentApplication()?.packageName ?: return false
        return packageName == getProcessName()
    }
}
