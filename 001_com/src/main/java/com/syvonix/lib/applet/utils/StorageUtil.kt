package com.syvonix.lib.applet.utils

import android.content.Context
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.model.FinAppStreamLoadUnzippedInfo
import com.syvonix.lib.applet.model.FinAppUnzippedInfo
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.rest.model.Package
import java.io.File

/**
 * Where applets and frameworks live on disk, under files/finapplet/store/<store name>:
 *
 * - frameworks/<version>/ the unzipped framework, frameworks/<version>.zip its archive, and
 *   frameworks/info.json the last one installed;
 * - frameworks/<version>/apps/<appId>/ an applet run with that framework: source/ (its unzipped
 *   files, with unzipped.json telling which version), packages/ (sub packages), stream/ (files
 *   read straight from the package);
 * - archives/<appId>/ the downloaded applet packages.
 */
object StorageUtil {

    const val PACKAGE_FILE_SUFFIX = ".zip"
    const val STREAMPACKAGE_FILE_SUFFIX = ".ftpkg"
    private const val ROOT_DIR = "finapplet"
    private const val MARKER_FILE = ".installed"
    private const val UNZIPPED_INFO = "unzipped.json"

    @JvmStatic
    fun getAppletsRootPath(context: Context): String = File(context.filesDir, ROOT_DIR).absolutePath

    @JvmStatic
    fun getStoreDir(context: Context, storeName: String): File =
        File(File(getAppletsRootPath(context), "store"), storeName)

    // ---- frameworks

    @JvmStatic
    fun getFrameworkDir(context: Context, storeName: String, frameworkVersion: String): File =
        File(File(getStoreDir(context, storeName), "frameworks"), frameworkVersion)

    /** The framework's page template, the entry every page loads. */
    @JvmStatic
    fun getFrameworkFile(context: Context, storeName: String, frameworkVersion: String): File =
        File(getFrameworkDir(context, storeName, frameworkVersion), "page-frame.html")

    @JvmStatic
    fun getFrameworkArchiveFile(context: Context, storeName: String, frameworkVersion: String): File =
        File(File(getStoreDir(context, storeName), "frameworks"), frameworkVersion + STREAMPACKAGE_FILE_SUFFIX)

    @JvmStatic
    fun getFrameworkInfoPath(context: Context, storeName: String): String =
        File(File(getStoreDir(context, storeName), "frameworks"), "info.json").absolutePath

    @JvmStatic
    fun getFrameworkInfoFile(context: Context, storeName: String): File = File(getFrameworkInfoPath(context, storeName))

    /** The name of the file that marks an installed framework directory. */
    @JvmStatic
    fun getMarkerFileName(): String = MARKER_FILE

    @JvmStatic
    fun isFrameworkExists(context: Context, storeName: String, frameworkVersion: String): Boolean =
        File(getFrameworkDir(context, storeName, frameworkVersion), MARKER_FILE).exists()

    @JvmStatic
    fun getFtpkgFile(context: Context, storeName: String, frameworkVersion: String, appId: String): File =
        File(getMiniAppDir(context, storeName, frameworkVersion, appId), appId + STREAMPACKAGE_FILE_SUFFIX)

    // ---- applets

    @JvmStatic
    fun getMiniAppDir(context: Context, storeName: String, frameworkVersion: String, appId: String): File =
        File(File(getFrameworkDir(context, storeName, frameworkVersion), "apps"), appId)

    @JvmStatic
    fun getMiniAppSourceDir(context: Context, storeName: String, frameworkVersion: String, appId: String): File =
        File(getMiniAppDir(context, storeName, frameworkVersion, appId), "source")

    /** The applet's directory that does not depend on the framework version. */
    @JvmStatic
    fun getAppletDirWithoutFramework(context: Context, storeName: String, appId: String): File =
        File(File(getStoreDir(context, storeName), "applets"), appId)

    @JvmStatic
    fun getStoreAppDir(context: Context, appInfo: FinAppInfo): String =
        getMiniAppArchiveDir(context, appInfo).absolutePath + File.separator

    @JvmStatic
    fun getAppArchiveDir(context: Context, storeName: String, appId: String): File =
        File(File(getStoreDir(context, storeName), "archives"), appId)

    @JvmStatic
    fun getMiniAppArchiveDir(context: Context, appInfo: FinAppInfo): File =
        getAppArchiveDir(context, appInfo.finStoreConfig.storeName, appInfo.appId)

    @JvmStatic
    fun getMiniAppArchive(context: Context, storeName: String, appId: String): File =
        File(getAppArchiveDir(context, storeName, appId), appId + PACKAGE_FILE_SUFFIX)

    /** The package of one version of an applet: <type>_<version>_<md5>.zip. */
    @JvmStatic
    fun getAppArchivePath(
        context: Context,
        storeName: String,
        appId: String,
        appType: String?,
        version: String?,
        fileMd5: String?
    ): String = File(
        getAppArchiveDir(context, storeName, appId),
        "${appType.orEmpty()}_${version.orEmpty()}_${fileMd5.orEmpty()}$PACKAGE_FILE_SUFFIX"
    ).absolutePath

    // ---- sub packages

    @JvmStatic
    fun getMiniAppStorePackageDir(context: Context, storeName: String, frameworkVersion: String, appId: String, packageName: String?): File =
        File(File(getMiniAppDir(context, storeName, frameworkVersion, appId), "packages"), packageName.orEmpty())

    @JvmStatic
    fun getMiniAppStorePackageFile(context: Context, storeName: String, frameworkVersion: String, appId: String, pack: Package): File =
        File(getMiniAppStorePackageDir(context, storeName, frameworkVersion, appId, pack.name), pack.filename.orEmpty())

    @JvmStatic
    fun getMiniAppStoreFile(context: Context, storeName: String, frameworkVersion: String, appId: String, packageName: String?): File =
        File(getMiniAppStorePackageDir(context, storeName, frameworkVersion, appId, packageName), "package.json")

    @JvmStatic
    fun getMiniAppStoreCacheFile(context: Context, storeName: String, frameworkVersion: String, appId: String, packageName: String?): File =
        File(getMiniAppStorePackageDir(context, storeName, frameworkVersion, appId, packageName), "package.cache")

    @JvmStatic
    fun getSubpackageFile(context: Context, storeName: String, frameworkVersion: String, appId: String, packageName: String?): File =
        File(File(getMiniAppDir(context, storeName, frameworkVersion, appId), "packages"), packageName.orEmpty() + PACKAGE_FILE_SUFFIX)

    /** A sub package the host app serves itself (local interface applets). */
    @JvmStatic
    fun getLocalSubpackageFile(context: Context, storeName: String, frameworkVersion: String, appId: String, packageName: String?): File =
        File(File(getMiniAppDir(context, storeName, frameworkVersion, appId), "local"), packageName.orEmpty() + PACKAGE_FILE_SUFFIX)

    @JvmStatic
    fun getUnzippedPackInfoFileName(pack: Package): String = "${pack.name.orEmpty()}_${pack.fileMd5.orEmpty()}.unzipped"

    @JvmStatic
    fun getUnzippedFlagFile(context: Context, appInfo: FinAppInfo, pack: Package): File? {
        if (pack.name.isNullOrEmpty()) return null
        val dir = getMiniAppStorePackageDir(context, appInfo.finStoreConfig.storeName, appInfo.frameworkVersion, appInfo.appId, pack.name)
        return File(dir, getUnzippedPackInfoFileName(pack))
    }

    @JvmStatic
    fun isPackageUnzipped(context: Context, appInfo: FinAppInfo, pack: Package): Boolean =
        getUnzippedFlagFile(context, appInfo, pack)?.exists() == true

    // ---- stream loading (files read from the package without unzipping)

    @JvmStatic
    fun getStreamLoadDir(context: Context, storeName: String, frameworkVersion: String, appId: String): File =
        File(getMiniAppDir(context, storeName, frameworkVersion, appId), "stream")

    @JvmStatic
    fun getStreamLoadAppletFile(context: Context, storeName: String, frameworkVersion: String, appId: String): File =
        File(getStreamLoadDir(context, storeName, frameworkVersion, appId), appId + STREAMPACKAGE_FILE_SUFFIX)

    @JvmStatic
    fun getStreamLoadSubpackageFile(context: Context, storeName: String, frameworkVersion: String, appId: String, packageName: String?): File =
        File(getStreamLoadDir(context, storeName, frameworkVersion, appId), packageName.orEmpty() + STREAMPACKAGE_FILE_SUFFIX)

    private fun streamInfoFile(context: Context, storeName: String, appId: String, packageName: String): File =
        File(File(getAppletDirWithoutFramework(context, storeName, appId), "stream"), "$packageName.json")

    @JvmStatic
    fun saveStreamLoadInfo(context: Context, storeName: String, appId: String, packageName: String, info: FinAppStreamLoadUnzippedInfo) {
        write(streamInfoFile(context, storeName, appId, packageName), gSon.toJson(info))
    }

    @JvmStatic
    fun saveStreamLoadUnzippedInfo(context: Context, storeName: String?, appId: String, packageName: String, info: FinAppStreamLoadUnzippedInfo) {
        saveStreamLoadInfo(context, storeName.orEmpty(), appId, packageName, info)
    }

    @JvmStatic
    fun getStreamLoadUnzippedInfo(
        context: Context,
        storeName: String,
        frameworkVersion: String,
        packageName: String,
        appId: String
    ): FinAppStreamLoadUnzippedInfo? =
        read(streamInfoFile(context, storeName, appId, packageName), FinAppStreamLoadUnzippedInfo::class.java)

    // ---- what is unzipped

    private fun unzippedInfoFile(context: Context, storeName: String, frameworkVersion: String, appId: String): File =
        File(getMiniAppDir(context, storeName, frameworkVersion, appId), UNZIPPED_INFO)

    @JvmStatic
    fun saveUnzippedInfo(context: Context, storeName: String, frameworkVersion: String, appId: String, info: FinAppUnzippedInfo) {
        write(unzippedInfoFile(context, storeName, frameworkVersion, appId), gSon.toJson(info))
    }

    @JvmStatic
    fun getUnzippedInfo(context: Context, storeName: String, frameworkVersion: String, appId: String): FinAppUnzippedInfo? =
        read(unzippedInfoFile(context, storeName, frameworkVersion, appId), FinAppUnzippedInfo::class.java)

    private fun write(file: File, text: String) {
        file.parentFile?.mkdirs()
        file.writeText(text)
    }

    private fun <T> read(file: File, type: Class<T>): T? {
        if (!file.isFile) return null
        return try {
            gSon.fromJson(file.readText(), type)
        } catch (e: Exception) {
            null
        }
    }
}
