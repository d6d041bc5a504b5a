package com.syvonix.lib.applet.service.j2v8

import android.content.Context
import com.syvonix.lib.applet.utils.AppDirUtils
import com.syvonix.lib.applet.utils.CpuUtils
import java.io.File

/** Whether the V8 engine can run: the j2v8 library for this CPU is installed (J2V8Downloader's layout). */
object J2V8Support {

    @JvmStatic
    fun isSupported(context: Context, libraryDirectory: File): Boolean =
        File(File(libraryDirectory, CpuUtils.getCPUArch()), "libj2v8.so").exists()

    /** The service of this load runs in V8 (as ServiceView chooses); hasNewPackage does not change it. */
    @JvmStatic
    fun isEnabled(context: Context, hasNewPackage: Boolean): Boolean =
        isSupported(context, File(AppDirUtils.getInstallDir(context)))
}
