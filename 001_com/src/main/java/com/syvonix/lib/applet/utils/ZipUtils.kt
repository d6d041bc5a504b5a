package com.syvonix.lib.applet.utils

import net.lingala.zip4j.ZipFile
import java.io.File

/**
 * Unzips applet, package and framework archives (password-protected ones with the password the
 * caller gives). Entries whose file name is in ignoreFileNames are skipped; those named in
 * keyReplaceMap are extracted under the mapped name in the same folder.
 */
object ZipUtils {

    @JvmStatic
    @JvmOverloads
    fun unzip(
        zipPath: String?,
        destPath: String,
        password: String? = null,
        keyReplaceMap: Map<String, String>? = null,
        ignoreFileNames: List<String>? = null,
        callback: UnzipCallback? = null
    ): Boolean {
        val error = try {
            val zipFile = ZipFile(zipPath, password?.toCharArray())
            for (header in zipFile.fileHeaders) {
                val name = File(header.fileName).name
                if (ignoreFileNames?.contains(name) == true) continue
                val newName = keyReplaceMap?.get(name)?.let { header.fileName.removeSuffix(name) + it }
                zipFile.extractFile(header, destPath, newName)
            }
            null
        } catch (e: Exception) {
            e.message ?: e.toString()
        }
        if (error == null) callback?.onSuccess() else callback?.onFailure(error)
        return error == null
    }

    @JvmStatic
    fun unzipFile(
        zipPath: String, destPath: String, password: String?, keyReplaceMap: Map<String, String>?,
        ignoreFileNames: List<String>?, listener: UnzipListener?
    ): Boolean = unzip(zipPath, destPath, password, keyReplaceMap, ignoreFileNames, listener)
}
