/*
 * Accepts zip entries that are files, not directories, whose whole name matches classes.dex or
 * classesN.dex, such as classes2.dex.
 */
package com.nearme.instant.xcard

import java.util.zip.ZipEntry
import kotlin.jvm.internal.Lambda
import kotlin.text.Regex

private object UtilsKtCopyDex111 : Lambda<Boolean>(1), Function1<ZipEntry, Boolean> {
    override fun invoke(arg: ZipEntry): Boolean {
        val name = arg.name
        return name.matches(Regex("classes(\\d?|\\d+)\\.dex")) && !arg.isDirectory
    }
}
