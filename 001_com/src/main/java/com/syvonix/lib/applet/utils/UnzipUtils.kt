package com.syvonix.lib.applet.utils

object UnzipUtils {

    @JvmStatic
    fun unzipFile(zipPath: String?, destPath: String, password: String?, callback: UnzipCallback?): Boolean =
        ZipUtils.unzip(zipPath, destPath, password, callback = callback)
}
