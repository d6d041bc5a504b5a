/*
 * Gets an applet's code ready in local storage on a background thread, then reports the result to
 * a callback on the UI thread. sync reads the host's app info and takes one of three routes. The
 * subpackage route zips the package files into the source directory. The stream-load route zips
 * the stream directories there instead. The plain route unzips the downloaded or bundled archive
 * into it. needsUpdate compares a stored unzipped-info record with the current version, type, MD5
 * and SHA-256, so unchanged apps skip the work. saveUnzippedInfo writes that record after a
 * successful pass.
 */
package com.syvonix.lib.applet.appinfo

import android.content.Context
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.core.ftpkg.CoreInitializer
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.model.FinAppStreamLoadUnzippedInfo
import com.syvonix.lib.applet.model.FinAppUnzippedInfo
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import com.syvonix.lib.applet.modules.ext.ActivityUtils
import com.syvonix.lib.applet.modules.ext.hasText
import com.syvonix.lib.applet.modules.ext.runAsync
import com.syvonix.lib.applet.modules.ext.StringUtils2
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.FileUtils2
import com.syvonix.lib.applet.utils.HashUtil2
import com.syvonix.lib.applet.utils.StorageUtil
import com.syvonix.lib.applet.utils.UnzipCallback
import com.syvonix.lib.applet.utils.UnzipUtils
import java.io.File
import java.io.IOException

class AppSyncManager {

    fun sync(host: Host, callback: FinSimpleCallback<Any?>) {
        val activity = host.activity
        // Posts the outcome to the UI thread. A failure that lacks either its code or its message
        // is reported as code -1 with an empty message.
        val callbackFunc: (Boolean, Int?, String?) -> Unit = { successful, code, message ->
            activity.runOnUiThread {
                // A finishing or destroyed activity gets no callback at all, so the caller may
                // never hear back in that case.
                if (ActivityUtils.isFinishingOrDestroyed(activity)) {
                    return@runOnUiThread
                }
                if (successful) {
                    callback.onSuccess(null)
                } else if (code != null && message != null) {
                    callback.onError(code, message)
                } else {
                    callback.onError(-1, "")
                }
            }
        }
        // All disk, zip and unzip work runs off the main thread; results only reach the UI through
        // callbackFunc or the progress calls.
        runAsync {
            val appInfo = host.finAppInfo
            // Null fields become empty strings, so needsUpdate compares null and empty as the same
            // value.
            val appId = appInfo.appId.orEmpty()
            val appType = appInfo.appType.orEmpty()
            val appVersion = appInfo.appVersion.orEmpty()
            val md5 = appInfo.md5.orEmpty()
            val ftpkgSha256 = appInfo.ftpkgSha256.orEmpty()
            var appPath = appInfo.appPath
            val storeName = appInfo.finStoreConfig.storeName
            val localAssetsApplet: Boolean = appInfo.isLocalAssetsApplet
            val frameworkVersion = appInfo.frameworkVersion
            val packages = appInfo.packages

            val appDir = host.appletRuntime().packageManager
            // One destination directory, keyed by store name, framework version and app id, serves
            // the zip branches and the unzip branch alike.
            val targetDirPath =
                StorageUtil.getMiniAppSourceDir(activity, storeName, frameworkVersion, appId).absolutePath

            // The subpackage route records subpackagesLoad as true, and the other route records
            // false. Switching between them therefore always forces a rebuild through needsUpdate.
            if (appDir.hasPackages()) {
                if (packages == null || packages.isEmpty()) {
                    callbackFunc(
                        false, 13017,
                        StringUtils2.orDefault(activity.getString(R.string.fin_applet_package_json_null))
                    )
                    return@runAsync
                }
                // Becomes true if at least one package already has a cached store file.
                var isExist = false
                val list: MutableList<File> = ArrayList()
                // Each package adds its cached store file only if it exists, then always adds its
                // package directory and package file. For example, two packages with one cached
                // file yield five entries.
                for (appletPackage in packages) {
                    val packageCache: File = appDir.getPackageStoreFile(appletPackage.name)
                    if (packageCache.exists()) {
                        list.add(packageCache)
                        isExist = true
                    }
                    val dir = StorageUtil.getMiniAppStorePackageDir(
                        activity, storeName, frameworkVersion, appId, appletPackage.name
                    )
                    list.add(dir)
                    val file = StorageUtil.getMiniAppStorePackageFile(
                        activity, storeName, frameworkVersion, appId, appletPackage
                    )
                    list.add(file)
                }
                // Only the first package's ftpkgUrl is checked, and the flag is set only when some
                // cached file was found.
                if (packages[0].ftpkgUrl.hasText()) {
                    if (isExist) {
                        CoreInitializer.setFlag(appId, true)
                    }
                }
                if (localAssetsApplet) {
                    appDir.loadLocalAssetsPackages(packages, callbackFunc)
                } else {
                    // Passing true here means a record saved by the non-package route never counts
                    // as current.
                    val need = needsUpdate(
                        activity, appId, appType, appVersion,
                        md5, ftpkgSha256, storeName, frameworkVersion, true
                    )
                    // Both branches report success; they differ only in whether the files are
                    // zipped and the record is rewritten.
                    if (need) {
                        FileUtils2.zipFiles(targetDirPath, list)
                        saveUnzippedInfo(
                            activity, appId, appType, appVersion,
                            md5, ftpkgSha256, storeName, frameworkVersion, true
                        )
                        callbackFunc(true, null, null)
                    } else {
                        callbackFunc(true, null, null)
                    }
                }
            } else {
                val md5Tag: String = md5
                val ftpkgSha256Tag: String = ftpkgSha256
                // Setting the flag here sends the sync down the stream-load branch below instead
                // of the unzip branch.
                if (appInfo.isOfflineWeb && appInfo.ftpkgUrl.hasText()) {
                    CoreInitializer.setFlag(appId, true)
                }
                val need = needsUpdate(
                    activity, appId, appType, appVersion,
                    md5Tag, ftpkgSha256Tag, storeName, frameworkVersion, false
                )
                if (need) {
                    if (localAssetsApplet) {
                        // For bundled applets the archive "<appId>.zip" is copied out of the APK
                        // assets into the store app directory, and appPath is pointed at the copy.
                        // On an IOException appPath is cleared, which ends in error 13015 just
                        // below.
                        try {
                            val fileName = "$appId.zip"
                            val open = activity.assets.open(fileName)
                            val appDir: String = StorageUtil.getStoreAppDir(activity, appInfo)
                            appPath = appDir + fileName
                            FileUtils2.writeStreamToFile(open, appPath)
                        } catch (e: IOException) {
                            e.printStackTrace()
                            appPath = null
                        }
                    }
                    if (appPath.isNullOrBlank()) {
                        callbackFunc(
                            false, 13015,
                            StringUtils2.orDefault(activity.getString(R.string.fin_applet_path_null))
                        )
                        return@runAsync
                    }
                    val streamDir = appDir.getStreamLoadDir()
                    // When the flag is set, the stream directory must already exist; otherwise the
                    // sync fails with 10010 and nothing is zipped.
                    if (CoreInitializer.isFlagEnabled(appId)) {
                        if (!streamDir.exists()) {
                            callbackFunc(
                                false, 10010,
                                activity.getString(R.string.fat_file_not_exist)
                            )
                            return@runAsync
                        }
                        val list: MutableList<File> = ArrayList()
                        list.add(streamDir)
                        val packageDir = StorageUtil
                            .getStreamLoadDir(activity, storeName, frameworkVersion, appId)
                        list.add(packageDir)
                        FileUtils2.zipFiles(targetDirPath, list)
                        saveUnzippedInfo(
                            activity, appId, appType, appVersion,
                            md5Tag, ftpkgSha256Tag, storeName, frameworkVersion, false
                        )
                        callbackFunc(true, null, null)
                    } else {
                        // Old unpacked content and any stream directory are deleted first, so
                        // files from an earlier version cannot survive next to the new ones.
                        FileUtils2.deleteFile(targetDirPath)
                        if (streamDir.exists()) {
                            FileUtils2.deleteFile(streamDir.absolutePath)
                        }
                        // Progress code 103 marks the start of unzipping; 104, sent on success,
                        // carries the archive size in bytes as a string.
                        callback.onProgress(103, null)
                        UnzipUtils.unzipFile(
                            appPath,
                            targetDirPath,
                            HashUtil2.hash("miniprogram" + appId),
                            callback = object : UnzipCallback {
                                // This runs on whatever thread UnzipUtils uses; callbackFunc still
                                // moves the result onto the UI thread.
                                override fun onSuccess() {
                                    FLog.d("FinAppSyncManager", "onSuccess")
                                    callback.onProgress(
                                        104,
                                        File(appPath).length().toString()
                                    )
                                    // Success is posted before the record is saved, so the UI
                                    // callback may run before saveUnzippedInfo has finished
                                    // writing.
                                    callbackFunc(true, null, null)

                                    saveUnzippedInfo(
                                        activity, appId, appType, appVersion,
                                        md5Tag, ftpkgSha256Tag, storeName, frameworkVersion,
                                        false
                                    )
                                }

                                // No record is saved on failure, so needsUpdate still returns true
                                // and the next sync unzips again.
                                override fun onFailure(errMsg: String?) {
                                    FLog.d("FinAppSyncManager", "onFailure : $errMsg")
                                    callbackFunc(
                                        false,
                                        13004,
                                        activity.getString(R.string.fin_applet_unzip_failed)
                                    )
                                }
                            })
                    }
                } else {
                    // The stored record matches, so the existing files are used as they are.
                    callbackFunc(true, null, null)
                }
            }
        }
    }

    /**
     * Returns true when the unzipped copy recorded on disk does not match the given app info.
     */
    private fun needsUpdate(
        context: Context, appId: String, appType: String, appVersion: String,
        appMd5: String?, appFtpkgSha256: String, finAppStoreName: String, frameworkVersion: String,
        subpackagesLoad: Boolean
    ): Boolean {
        // Looked up by store name, framework version and app id, the same keys used for
        // targetDirPath.
        val unzippedInfo = StorageUtil.getUnzippedInfo(
            context, finAppStoreName, frameworkVersion, appId
        )
        if (unzippedInfo != null) {
            // Counts as equal only when the hashes match and at least one side is non-empty. A
            // stored "" against a current "" gives false, so the MD5 comparison decides.
            val appFtpkgSha256Equals = (!unzippedInfo.appFtpkgSha256.isNullOrEmpty() ||
                appFtpkgSha256.isNotEmpty()) && (unzippedInfo.appFtpkgSha256 == appFtpkgSha256)
            // && binds tighter than ||, so an MD5 change forces an update only when the SHA-256
            // hashes are not equal. For example, differing MD5s with both hashes "ab" do not
            // trigger an update by themselves.
            return unzippedInfo.appVersion != appVersion ||
                unzippedInfo.appType != appType ||
                unzippedInfo.appMd5 != appMd5 && !(appFtpkgSha256Equals) ||
                unzippedInfo.isSubpackagesLoad != subpackagesLoad
        }
        // With no record, the app is treated as never unpacked.
        return true
    }

    companion object {
        /**
         * Writes the record that needsUpdate reads back. It lives in the companion so code outside
         * this class can mark an app as unpacked without an instance.
         */
        fun saveUnzippedInfo(
            context: Context, appId: String, appType: String, appVersion: String,
            appMd5: String, appFtpkgSha256: String, finAppStoreName: String,
            frameworkVersion: String, subpackagesLoad: Boolean
        ) {
            StorageUtil.saveUnzippedInfo(
                context,
                finAppStoreName,
                frameworkVersion,
                appId,
                FinAppUnzippedInfo(appId, appType, appVersion, appMd5, appFtpkgSha256, subpackagesLoad)
            )
        }

        /**
         * Stores a per-package record for stream loading under the store name, app id and package
         * name, with its flag fixed to true. Nothing in this class calls it.
         */
        fun saveStreamLoadInfo(
            context: Context, appId: String, appType: String, appVersion: String,
            packageName: String, packageMd5: String, packageFtpkgSha256: String,
            finAppStoreName: String
        ) {
            StorageUtil.saveStreamLoadInfo(
                context,
                finAppStoreName,
                appId,
                packageName,
                FinAppStreamLoadUnzippedInfo(
                    appId, packageName, appType,
                    appVersion, packageMd5, packageFtpkgSha256, true
                )
            )
        }
    }
}
