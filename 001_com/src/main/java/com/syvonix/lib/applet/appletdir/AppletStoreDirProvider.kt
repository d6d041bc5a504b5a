package com.syvonix.lib.applet.appletdir

import android.content.Context
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.utils.AppDirUtils
import java.io.File

class AppletStoreDirProvider(
    context: Context,
    finAppletStoreName: String,
    frameworkVersion: String,
    appId: String,
) : AbsAppletDirProvider(context, finAppletStoreName, frameworkVersion, appId) {
    companion object {
        private const val DIR_NAME = "store"

        @JvmStatic
        fun createByAppConfig(context: Context, appConfig: AppConfig): AppletStoreDirProvider {
            return AppletStoreDirProvider(context, appConfig.finAppletStoreName, appConfig.frameworkVersion, appConfig.appId)
        }
    }

    /**
     * Evaluated on every access, repeating the userDir lookup and creating the folder if it is
     * missing.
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
            // The first entry is the same path as dirForWrite but is not created here. The
            // framework copy comes second, so applet-local files shadow it.
            return ArrayList<File>().apply {
                AppDirUtils.getAppletDir(context, finAppletStoreName, appId).let {
                    add(File(it, "$DIR_NAME/$userDir"))
                }
                AppDirUtils.getFrameworkAppletDir(context, finAppletStoreName, frameworkVersion, appId).let {
                    add(File(it, "$DIR_NAME/$userDir"))
                }
            }
        }
}
