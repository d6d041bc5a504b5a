package com.syvonix.lib.applet.utils

import android.content.Context
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.model.FinAppUnzippedInfo
import java.io.File

/**
 * Applet and framework directories (see [StorageUtil] for the layout), plus the SDK's download,
 * library and web view core directories.
 */
object AppDirUtils {

    const val PACKAGE_SUFFIX = StorageUtil.PACKAGE_FILE_SUFFIX
    const val CONFIG_FILE_SUFFIX = ".json"
    const val ENCRYPTED_SUFFIX = ".enc"
    private const val ROOT_DIR_NAME = "finapplet"

    @JvmStatic
    fun getRootDirName(): String = ROOT_DIR_NAME

    /** The SDK's root directory (the stores are under "store/"). */
    @JvmStatic
    fun getStoreDir(context: Context): String = StorageUtil.getAppletsRootPath(context)

    @JvmStatic
    fun getAppletDir(context: Context, storeName: String, appId: String): File =
        StorageUtil.getAppletDirWithoutFramework(context, storeName, appId)

    @JvmStatic
    fun getAppletDirWithoutFramework(context: Context, storeName: String, appId: String): File =
        StorageUtil.getAppletDirWithoutFramework(context, storeName, appId)

    @JvmStatic
    fun getFrameworkAppletDir(context: Context, storeName: String, frameworkVersion: String, appId: String): File =
        StorageUtil.getMiniAppDir(context, storeName, frameworkVersion, appId)

    @JvmStatic
    fun getMiniAppDir(context: Context, storeName: String, frameworkVersion: String, appId: String): File =
        StorageUtil.getMiniAppDir(context, storeName, frameworkVersion, appId)

    @JvmStatic
    fun getSourceDir(context: Context, storeName: String, frameworkVersion: String, appId: String): File =
        StorageUtil.getMiniAppSourceDir(context, storeName, frameworkVersion, appId)

    @JvmStatic
    fun getUnzippedInfo(context: Context, storeName: String, frameworkVersion: String, appId: String): FinAppUnzippedInfo? =
        StorageUtil.getUnzippedInfo(context, storeName, frameworkVersion, appId)

    /** Makes sure the applet's framework-independent directory exists. */
    @JvmStatic
    fun prepare(context: Context, storeName: String, appId: String): File =
        getAppletDir(context, storeName, appId).also { it.mkdirs() }

    @JvmStatic
    fun getAppArchive(context: Context, storeName: String, appId: String): File =
        StorageUtil.getMiniAppArchive(context, storeName, appId)

    @JvmStatic
    fun getAppArchivePath(context: Context, appInfo: FinAppInfo): String =
        StorageUtil.getAppArchivePath(
            context, appInfo.finStoreConfig.storeName, appInfo.appId, appInfo.appType, appInfo.appVersion, appInfo.md5
        )

    /** Where a package of the applet is unzipped for a framework version. */
    @JvmStatic
    fun getPackFile(context: Context, storeName: String?, frameworkVersion: String, appId: String): File =
        StorageUtil.getMiniAppSourceDir(context, storeName.orEmpty(), frameworkVersion, appId)

    // ---- frameworks

    @JvmStatic
    fun frameworkDirFile(context: Context, storeName: String, version: String): File =
        StorageUtil.getFrameworkDir(context, storeName, version)

    @JvmStatic
    fun getFrameworkFile(context: Context, storeName: String, version: String): File =
        StorageUtil.getFrameworkFile(context, storeName, version)

    @JvmStatic
    fun frameworkExists(context: Context, storeName: String, version: String): Boolean =
        StorageUtil.isFrameworkExists(context, storeName, version)

    @JvmStatic
    fun isFrameworkExists(context: Context, storeName: String, version: String): Boolean =
        StorageUtil.isFrameworkExists(context, storeName, version)

    /** Whether the store's installed framework is [version]. */
    @JvmStatic
    fun isVersionMatched(context: Context, storeName: String, version: String?): Boolean =
        !version.isNullOrEmpty() && isFrameworkExists(context, storeName, version)

    @JvmStatic
    fun getFrameworkArchiveDir(context: Context, storeName: String): File =
        File(StorageUtil.getStoreDir(context, storeName), "frameworks")

    @JvmStatic
    fun getFrameworkInfoFile(context: Context, storeName: String): File = StorageUtil.getFrameworkInfoFile(context, storeName)

    /** The marker of the store's current framework install; deleting it forces a reinstall. */
    @JvmStatic
    fun getFrameworkMarkFile(context: Context, storeName: String?): File =
        File(getFrameworkArchiveDir(context, storeName.orEmpty()), StorageUtil.getMarkerFileName())

    @JvmStatic
    fun archivePath(context: Context, storeName: String, version: String, sequence: Int): String =
        File(getFrameworkArchiveDir(context, storeName), "${version}_$sequence$PACKAGE_SUFFIX").absolutePath

    @JvmStatic
    fun archiveFile(context: Context, storeName: String, version: String, sequence: Int): File =
        File(archivePath(context, storeName, version, sequence))

    @JvmStatic
    fun downloadingFile(context: Context, storeName: String, version: String): File =
        File(getFrameworkArchiveDir(context, storeName), "$version.downloading")

    @JvmStatic
    fun streamArchivePath(context: Context, storeName: String, version: String): String =
        StorageUtil.getFrameworkArchiveFile(context, storeName, version).absolutePath

    /** The framework's service page (the service layer's entry). */
    @JvmStatic
    fun getServiceHtmlFile(context: Context, storeName: String, frameworkVersion: String): File =
        File(StorageUtil.getFrameworkDir(context, storeName, frameworkVersion), "service.html")

    // ---- SDK files

    /** Ends with a separator. */
    @JvmStatic
    fun getDownloadDir(context: Context): String = File(getStoreDir(context), "download").absolutePath + File.separator

    @JvmStatic
    fun getInstallDir(context: Context): String = File(getStoreDir(context), "lib").absolutePath

    /** The JS engine library for the CPU architecture. */
    @JvmStatic
    fun getLibPath(context: Context, cpuArch: String): String =
        File(File(getInstallDir(context), cpuArch), "libj2v8.so").absolutePath

    @JvmStatic
    fun tbsDir(context: Context): File = File(getStoreDir(context), "tbs")

    @JvmStatic
    fun tbsCacheFile(context: Context): File = File(tbsDir(context), "core.cache")
}
