/*
 * Supplies the directory that holds config files. It uses a named subdirectory under the given
 * root, creating it if needed, and falls back to the app's private Context.getDir directory when
 * the root is empty or creation fails.
 */
package com.heytap.nearx.tangramconfig.datasource

import android.content.Context
import java.io.File

internal class ConfigDirProvider(private val configRootDir: String, private val dirConfig: DirConfig) : () -> File {

    override fun invoke(): File {
        var configDir: File
        if (configRootDir.isNotEmpty()) {
            configDir = File(configRootDir + File.separator + dirConfig.configDirName)
            // Checking exists() first matters because mkdirs() also returns false for a directory
            // that already exists.
            if (!configDir.exists() && !configDir.mkdirs()) {
                with(dirConfig) {
                    print("create Dir[$configDir] failed.., use Default Dir")
                    print("create 000 configDirName : $configDirName")
                }
                configDir = dirConfig.context.getDir(dirConfig.configDirName, Context.MODE_PRIVATE)
            }
        } else {
            configDir = dirConfig.context.getDir(dirConfig.configDirName, Context.MODE_PRIVATE)
        }
        return configDir
    }

}
