package com.syvonix.lib.applet.appletdir

import android.content.Context
import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.main.FinAppEnv
import com.syvonix.mop.cast.apis.util.ProcessUtils2
import com.syvonix.lib.applet.utils.MD5Utils
import java.io.File

/**
 * 处理 finfile:// 路径与本地目录之间的转换
 */
abstract class AbsAppletDirProvider(
    val context: Context,
    val finAppletStoreName: String,
    val frameworkVersion: String,
    val appId: String,
) {
    /**
     * Fallback location that getFileCompat uses for names that no read directory holds.
     */
    abstract val dirForWrite: File

    /**
     * dirForWrite永远是第一项
     */
    abstract val dirsForRead: List<File>

    /**
     * @param fileName 读写目录之下的相对路径
     */
    fun getExistsFileCompat(fileName: String): File? {
        dirsForRead.forEach { dir ->
            val f = resolveInside(dir, fileName)
            if (f != null && f.exists()) {
                return f
            }
        }
        return null
    }

    /**
     * Canonicalising both sides resolves .. before the containment check. The trailing separator
     * stops a sibling such as /x/usr2 from passing as inside /x/usr. For example, dir /x/usr with
     * "../a" canonicalises to /x/a and yields null. On success the non-canonical File is returned.
     */
    private fun resolveInside(dir: File, fileName: String): File? {
        val f = File(dir, fileName)
        val base = dir.canonicalFile
        val target = f.canonicalFile
        return if (target == base || target.path.startsWith(base.path + File.separator)) f else null
    }

    /**
     * @param fileName 读写目录之下的相对路径
     */
    fun getFileCompat(fileName: String): File {
        return getExistsFileCompat(fileName)
            ?: resolveInside(dirForWrite, fileName)
            ?: throw IllegalArgumentException("Path is outside of the applet directory: $fileName")
    }

    /**
     * 有 userId 时取其 MD5，否则取 productIdentification，都没有时为 "finapplet"
     */
    val userDir: String
        get() {
            // Re-read from config on every access, so the folder follows the currently configured
            // user. In the main process a null FinAppClient.finAppConfig leaves both values null
            // and yields "finapplet". Other processes read FinAppEnv.finAppConfig.
            val userId: String?
            val productIdentification: String?
            if (ProcessUtils2.isMainProcess(context)) {
                val finAppConfig = FinAppClient.finAppConfig
                userId = finAppConfig?.userId
                productIdentification = finAppConfig?.productIdentification
            } else {
                userId = FinAppEnv.finAppConfig.userId
                productIdentification = FinAppEnv.finAppConfig.productIdentification
            }
            // An empty userId counts as absent, so productIdentification is used only when no
            // userId is set.
            return if (!userId.isNullOrEmpty()) {
                MD5Utils.getMD5String(userId)
            } else if (productIdentification.isNullOrEmpty()) {
                "finapplet"
            } else {
                productIdentification
            }
        }

    companion object {
        private fun extractFinFileRelativePath(finFilePath: String): String? {
            val finFilePrefixes = listOf(
                "usr/",
                "temp/",
                "store/",
            )

            var s: String = finFilePath.replace("finfile://", "")
            for (prefix in finFilePrefixes) {
                if (s.startsWith(prefix)) {
                    s = s.substringAfter(prefix)
                    break
                }
            }

            return s.takeIf { it.isNotEmpty() }
        }

        @JvmStatic
        fun convertFinFilePath(context: Context, appConfig: AppConfig, finFilePath: String): String {
            val finAppletStoreName = appConfig.finAppletStoreName
            val frameworkVersion = appConfig.frameworkVersion
            val appId = appConfig.appId
            // With strict false the delegate has no path that returns null, so the !! cannot fire,
            // though getFileCompat can still throw IllegalArgumentException.
            return convertFinFilePath(context, finAppletStoreName, frameworkVersion, appId, finFilePath, false)!!
        }

        @JvmStatic
        fun convertFinFilePath(context: Context, appConfig: AppConfig, finFilePath: String, strict: Boolean = false): String? {
            val finAppletStoreName = appConfig.finAppletStoreName
            val frameworkVersion = appConfig.frameworkVersion
            val appId = appConfig.appId
            return convertFinFilePath(context, finAppletStoreName, frameworkVersion, appId, finFilePath, strict)
        }

        @JvmStatic
        fun convertFinFilePath(context: Context, finAppletStoreName: String, frameworkVersion: String, appId: String, finFilePath: String, strict: Boolean = false): String? {
            // Lazy delegates build only the provider that the chosen branch touches.
            val usrDirProvider by lazy { AppletUsrDirProvider(context, finAppletStoreName, frameworkVersion, appId) }
            val tempDirProvider by lazy { AppletTempDirProvider(context, finAppletStoreName, frameworkVersion, appId) }
            val storeDirProvider by lazy { AppletStoreDirProvider(context, finAppletStoreName, frameworkVersion, appId) }

            // Paths without the scheme pass through unchanged, or become null in strict mode.
            if (!finFilePath.startsWith("finfile://")) {
                return if (strict) null else finFilePath
            }

            // 处理直接访问文件夹的情况
            if (finFilePath == "finfile://usr/" || finFilePath == "finfile://usr") {
                // Reading dirForWrite also creates the folder if it is missing.
                return usrDirProvider.dirForWrite.absolutePath
            }
            if (finFilePath == "finfile://temp/" || finFilePath == "finfile://temp") {
                return tempDirProvider.dirForWrite.absolutePath
            }
            if (finFilePath == "finfile://store/" || finFilePath == "finfile://store") {
                return storeDirProvider.dirForWrite.absolutePath
            }

            val s = extractFinFileRelativePath(finFilePath) ?: return finFilePath

            when {
                finFilePath.startsWith("finfile://usr/") -> {
                    if (strict) {
                        return usrDirProvider.getExistsFileCompat(s)?.absolutePath
                    }
                    return usrDirProvider.getFileCompat(s).absolutePath
                }

                finFilePath.startsWith("finfile://temp/") || s.startsWith("tmp_") -> {
                    if (strict) {
                        return tempDirProvider.getExistsFileCompat(s)?.absolutePath
                    }
                    return tempDirProvider.getFileCompat(s).absolutePath
                }

                finFilePath.startsWith("finfile://store/") || s.startsWith("store_") -> {
                    if (strict) {
                        return storeDirProvider.getExistsFileCompat(s)?.absolutePath
                    }
                    return storeDirProvider.getFileCompat(s).absolutePath
                }

                else -> return finFilePath
            }
        }
    }
}
