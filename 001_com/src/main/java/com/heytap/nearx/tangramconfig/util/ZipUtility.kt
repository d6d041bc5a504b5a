package com.heytap.nearx.tangramconfig.util

import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object ZipUtility {

    /**
     * Writes [source] as the single entry of a new zip file at [zipPath].
     */
    @JvmStatic
    fun zipFile(source: File, zipPath: String) {
        ZipOutputStream(File(zipPath).outputStream().buffered()).use { zip ->
            zip.putNextEntry(ZipEntry(source.name))
            source.inputStream().use { it.copyTo(zip) }
            zip.closeEntry()
        }
    }
}
