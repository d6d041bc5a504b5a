/*
 * Prepares an offline applet archive for launch. It checks the applet and framework paths, unzips
 * the archive, with an optional password, into a per-appId temp directory under the cache, and
 * copies the result into the applet's archive directory. Path and unzip failures go to the shared
 * onFailure closure with a numeric code and a string resource, and a successful copy ends in
 * launchApplet. With a package list, each named file is copied from the temp directory. Without
 * one, the archive itself is stored as <appId>.zip and appInfo.appPath points at it.
 * appletUseCache decides whether existing files are reused or replaced.
 */
package com.syvonix.lib.applet.client

import android.content.Context

import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.modules.ext.ExtUtils
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.AppDirUtils
import com.syvonix.lib.applet.utils.FileUtils2
import com.syvonix.lib.applet.utils.UnzipCallback
import com.syvonix.lib.applet.utils.ZipUtils

import java.io.File

internal class FinAppManagerDispatchToLocalClosure3(
        val manager: FinAppManager,
        val appletPath: String?,
        val onFailure: FinAppManagerDispatchToLocalClosure,
        val frameworkPath: String,
        val appInfo: FinAppInfo,
        val context: Context,
        val appId: String,
        val appletPassword: String?,
        val appletUseCache: Boolean?,
        val launchApplet: FinAppManagerDispatchToLocalClosure2

) : () -> Unit {

    override fun invoke() {
        // A null or empty applet path stops here with 13011 before any directory is created.
        if (appletPath.isNullOrEmpty()) {
            onFailure(
                13011,
                R.string.fin_applet_offline_app_path_empty
            )
            return
        }

        // An empty framework path fails with 13012. It is checked only after the applet path has
        // passed.
        if (frameworkPath.isEmpty()) {
            onFailure(
                13012,
                R.string.fin_applet_offline_framework_path_empty
            )
            return
        }

        val appletFile = File(appletPath)
        val appDir = AppDirUtils.getAppArchivePath(manager.application, appInfo)
        val appDirFile = File(appDir)
        // Errors from mkdirs are caught and printed, and the flow goes on to the unzip step
        // regardless.
        if (!appDirFile.exists()) {
            try {
                appDirFile.mkdirs()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The temp directory is keyed by appId. For example, appId "abc" gives
        // <cacheDir>/temp/abc, so different applets unzip into different directories.
        val tempDir = context.cacheDir.toString() + "/temp/" + appId
        // The applet is unzipped into tempDir first, then its files are copied into appDir
        ZipUtils.unzip(
            appletFile.path,
            tempDir,
            appletPassword,
            callback = object: UnzipCallback {
                override fun onFailure(message: String?) {
                    // The temp directory is removed before 13016 is reported, so later attempts do
                    // not see its leftover files.
                    FileUtils2.deleteFile(tempDir)
                    this@FinAppManagerDispatchToLocalClosure3.onFailure(
                        13016,
                        R.string.fin_applet_offline_app_unzip_failed
                    )
                }

                override fun onSuccess() {
                    // Unless appletUseCache is exactly true (false and null both count as not
                    // true), the source directory for this store, framework version and appId is
                    // deleted before new files are copied.
                    if (appletUseCache != true) {
                        val oldPath = AppDirUtils.getSourceDir(
                            manager.application,
                            appInfo.finStoreConfig.storeName,
                            appInfo.frameworkVersion,
                            appId
                        )
                        FileUtils2.deleteFile(oldPath.absolutePath)
                    }

                    // A non-empty packages list selects per-file copying. A null or empty list
                    // falls to the single-archive branch below.
                    if (appInfo.packages?.isNotEmpty() == true) {
                        for (p in appInfo.packages!!) {
                            // Each package keeps its filename. For example, appDir "/a" with
                            // filename "p1.js" gives destination "/a/p1.js", copied from
                            // "<tempDir>/p1.js".
                            val destPath = "$appDir/${p.filename}"
                            // An existing package file is kept only when appletUseCache is true. A
                            // null appletUseCache is passed to ExtUtils.isTrue as is.
                            if (File(destPath).exists() && ExtUtils.isTrue(appletUseCache)) {
                                continue
                            }
                            FLog.d("FinAppManager", "copy $tempDir/${p.filename}")
                            FileUtils2.copyFile("$tempDir/${p.filename}", destPath)
                        }
                        launchApplet()
                    } else {
                        // In this branch the archive file is stored whole, not its unzipped
                        // contents.
                        val appPath = "$appDir/$appId.zip"
                        val destPath = File(tempDir, "app.zip")
                        // The source archive is first copied into tempDir as app.zip, and the
                        // stored copy is then taken from that file.
                        FileUtils2.copyFile(appletFile.absolutePath, destPath.absolutePath)
                        // The copy is skipped only when the stored zip already exists and caching
                        // is true. An existing file with appletUseCache false or null is
                        // overwritten.
                        if (!File(appPath).exists() || !ExtUtils.isTrue(appletUseCache)) {
                            FLog.d("FinAppManager", "copy ${destPath.absolutePath}")
                            FileUtils2.copyFile(destPath.absolutePath, appPath)
                        }
                        FileUtils2.deleteFile(tempDir)
                        // appPath is set whether or not the copy ran, so launchApplet always
                        // receives the stored zip's path.
                        appInfo.appPath = appPath
                        launchApplet()
                    }
                }
            }
        )
    }

}
