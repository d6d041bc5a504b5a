package com.syvonix.lib.applet.utils

import java.io.File

/** Saves a file of a directory under another name in the same directory (the canvas ops' temp file naming). */
class FileSaver {

    /** Copies [dir]/[sourceName] to [dir]/[fileName]; the saved file, or null when the source is missing or the copy fails. */
    fun save(fileName: String, dir: String?, sourceName: String): File? {
        val source = File(dir, sourceName)
        if (!source.isFile) return null
        val target = File(dir, fileName)
        if (target == source) return target
        return try {
            source.copyTo(target, overwrite = true)
        } catch (e: Exception) {
            null
        }
    }
}
