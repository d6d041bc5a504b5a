/*
 * Resolves the directory that holds config files: a subfolder named by dirConfig.configDirName
 * under configRootDir, created when absent, or the app-private Context.getDir folder when the root
 * is empty or creation fails.
 */
package com.heytap.nearx.tangramconfig.datasource

import android.content.Context
import java.io.File

internal class ConfigDirProvider(private val configRootDir: String, val dirConfig: DirConfig) :
        () -> File {
    override fun invoke(): File {
        var file: File = if (configRootDir.isNotEmpty()) {
            File("$configRootDir${File.separator}${dirConfig.configDirName}").let {
                // exists() is checked first because mkdirs() returns false for a directory that
                // already exists.
                if (!it.exists() && !it.mkdirs()) {
                    dirConfig.print("create Dir[$it] failed.., use Default Dir")
                    dirConfig.print("create 000 configDirName : ${dirConfig.configDirName}")
                    dirConfig.context.getDir(dirConfig.configDirName, Context.MODE_PRIVATE)
                } else {
                    it
                }
            }
        } else {
            dirConfig.context.getDir(dirConfig.configDirName, Context.MODE_PRIVATE)
        }
        return file
    }
}
