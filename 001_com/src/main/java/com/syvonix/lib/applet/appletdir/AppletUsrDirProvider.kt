package com.syvonix.lib.applet.appletdir

import android.content.Context
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.utils.AppDirUtils
import java.io.File

class AppletUsrDirProvider(
    context: Context,
    finAppletStoreName: String,
    frameworkVersion: String,
    appId: String,
) : AbsAppletDirProvider(context, finAppletStoreName, frameworkVersion, appId) {
    companion object {
        private const val DIR_NAME = "userdata"

        @JvmStatic
        fun createByAppConfig(context: Context, appConfig: AppConfig): AppletUsrDirProvider {
            return AppletUsrDirProvider(context, appConfig.finAppletStoreName, appConfig.frameworkVersion, appConfig.appId)
        }
    }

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
                    // Same path as dirForWrite, listed first so applet-local data shadows the
                    // framework copy. It is not created here.
                    add(File(it, "$DIR_NAME/$userDir"))
                }
                AppDirUtils.getFrameworkAppletDir(context, finAppletStoreName, frameworkVersion, appId).let {
                    add(File(it, "$DIR_NAME/$userDir"))
                }
            }
        }
}
