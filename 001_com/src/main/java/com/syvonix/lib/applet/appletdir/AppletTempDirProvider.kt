package com.syvonix.lib.applet.appletdir

import android.content.Context
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.utils.AppDirUtils
import java.io.File

class AppletTempDirProvider(
    context: Context,
    finAppletStoreName: String,
    frameworkVersion: String,
    appId: String,
) : AbsAppletDirProvider(context, finAppletStoreName, frameworkVersion, appId) {
    companion object {
        private const val DIR_NAME = "temp"

        @JvmStatic
        fun createByAppConfig(context: Context, appConfig: AppConfig): AppletTempDirProvider {
            return AppletTempDirProvider(context, appConfig.finAppletStoreName, appConfig.frameworkVersion, appConfig.appId)
        }
    }

    /**
     * Evaluated on every access, re-reading userDir and creating the folder if it is missing.
     */
    override val dirForWrite: File
        get() {
            val appsDir = AppDirUtils.getAppletDir(context, finAppletStoreName, appId)
            val dir = File(appsDir, DIR_NAME)
            val userDir = File(dir, userDir)
            if (!userDir.exists()) userDir.mkdirs()
            return userDir
        }

    override val dirsForRead: List<File>
        get() {
            return ArrayList<File>().apply {
                AppDirUtils.getAppletDir(context, finAppletStoreName, appId).let {
                    // Same path as dirForWrite, listed first so applet-local temp files shadow
                    // framework ones. It is not created here.
                    add(File(File(it, DIR_NAME), userDir))
                }
                AppDirUtils.getFrameworkAppletDir(context, finAppletStoreName, frameworkVersion, appId).let {
                    val tempDir = File(it, DIR_NAME)
                    add(File(tempDir, userDir))
                    // Added last, so a name is found directly under the framework temp folder only
                    // when no per-user folder holds it.
                    add(tempDir)
                }
            }
        }
}
