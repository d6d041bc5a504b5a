package com.syvonix.mop.plugins.common.util.file

import java.io.File
import java.text.DateFormat
import java.util.Date

/**
 * File helpers of the plugins (record files are named by time in a created directory).
 */
object FileUtils {

    /**
     * Creates the directory and its parents when missing; true when it then exists as a directory.
     */
    @JvmStatic
    fun createOrExistsDir(dirPath: String?): Boolean {
        if (dirPath.isNullOrEmpty()) {
            return false
        }
        val dir = File(dirPath)
        return if (dir.exists()) dir.isDirectory else dir.mkdirs()
    }

    /**
     * The current time in the given format.
     */
    @JvmStatic
    fun getNowString(format: DateFormat): String = format.format(Date())
}
