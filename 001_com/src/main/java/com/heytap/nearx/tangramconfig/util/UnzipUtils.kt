package com.heytap.nearx.tangramconfig.util

import java.io.File
import java.util.zip.ZipInputStream

object UnzipUtils {

    /**
     * Unzips the first entry of [zipFile] next to it and returns the extracted file, or null when
     * the file holds no entry or cannot be read.
     */
    @JvmStatic
    fun unAFileZip(zipFile: File): File? {
        return try {
            ZipInputStream(zipFile.inputStream().buffered()).use { zip ->
                var entry = zip.nextEntry
                while (entry != null && entry.isDirectory) entry = zip.nextEntry
                if (entry == null) return null
                val out = File(zipFile.parentFile, zipFile.name + "_unzip")
                out.outputStream().use { zip.copyTo(it) }
                out
            }
        } catch (e: Exception) {
            null
        }
    }
}
