package com.syvonix.lib.applet.modules.ext

import java.io.File
import java.io.FileFilter

/** The files under the directory (at any depth) that the filter accepts. */
fun listAllFiles(dir: File, filter: FileFilter): List<File> =
    dir.walk().filter { it.isFile && filter.accept(it) }.toList()

fun deleteFiles(files: List<File>?) {
    files?.forEach { it.delete() }
}

fun File?.ensureDirectory() {
    if (this != null && !exists()) mkdirs()
}

/** The name's extension without the dot ("a/b.png" gives "png"); "" when it has none. */
fun String.extensionName(): String = substringAfterLast('/').substringAfterLast('.', "")
