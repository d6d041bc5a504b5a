/*
 * Works out whether a framework version must be fetched and calls onResult with the answer, either
 * directly or by handing off to CheckFileLambda and the unzip it may start. Stream frameworks are
 * compared by hash against a stored framework info file. Zip frameworks are matched by scanning
 * the archive directory for this version and checking that archive's MD5.
 */
package com.syvonix.lib.applet.framework

import com.syvonix.lib.applet.client.FinStoreConfig
import com.syvonix.lib.applet.modules.common.getGSon
import com.syvonix.lib.applet.modules.ext.AsyncContext
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.rest.model.FrameworkInfo
import com.syvonix.lib.applet.utils.AppDirUtils
import com.syvonix.lib.applet.utils.FileUtils2

class CheckUpdateLambda(
        val frameworkManager: FrameworkManager,
        val config: FinStoreConfig,
        val info: FrameworkInfo,
        val onResult: (Boolean) -> Unit,
        val isStream: Boolean,
        val forceUnzip: Boolean
) : (AsyncContext<FrameworkManager>) -> Unit {

    override fun invoke(ctx: AsyncContext<FrameworkManager>) {
        checkFrameworkUpdate(ctx)
    }

    private fun checkFrameworkUpdate(ctx: AsyncContext<FrameworkManager>) {
        val storeName = config.storeName
        val version = info.version
        val downMd5 = info.downMd5

        FLog.d("FrameworkManager", "checkFrameworkNeedUpdate:$version")
        val checkFileLambda = CheckFileLambda(this, storeName, version)
        if (isStream) {
            val ftpkgSha256 =
                if (info.ftpkgUrl.isNullOrBlank()) {
                    ""
                } else {
                    // A package URL makes ftpkgSha256 mandatory here; without one the value
                    // compared is empty.
                    info.ftpkgSha256!!
                }
            // A stored framework info with a matching hash means the stream framework is up to date
            val frameworkFile = AppDirUtils.getFrameworkInfoFile(frameworkManager.application, storeName)
            if (frameworkFile != null && frameworkFile.exists()) {
                try {
                    val json = frameworkFile.readText()
                    val frameworkInfo = getGSon().fromJson(json, FrameworkInfo::class.java)
                    // Either hash matching is enough. CheckFileLambda then still checks that the
                    // extracted framework exists and reports true if it is missing.
                    if (frameworkInfo != null
                            && (ftpkgSha256 == frameworkInfo.ftpkgSha256
                                    || downMd5 == frameworkInfo.downMd5)
                    ) {
                        checkFileLambda.onFileChecked(null)
                        return
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            onResult(true)
            return
        } else {
            // Starts true so that an empty or unlistable archive directory, or no archive for this
            // version, reports an update.
            var needUpdate = true
            val downloadDir = AppDirUtils.getFrameworkArchiveDir(frameworkManager.application, storeName)
            val fileArr = downloadDir.listFiles()
            if (fileArr?.isNotEmpty() == true) {
                for (file in fileArr) {
                    val fileName = file.name
                    // Only the first archive matching the version is examined; the loop breaks
                    // after it whatever the MD5 result.
                    if (FrameworkStore.isFrameworkArchive(fileName, version)) {
                        needUpdate = false
                        // With no expected MD5 the archive is accepted as is.
                        if (downMd5.isNullOrEmpty()) {
                            FLog.d("FrameworkManager", "downMd5 is empty, no need to check md5")
                            checkFileLambda.onFileChecked(file)
                        } else if (FileUtils2.getFileMd5(file) == downMd5) {
                            FLog.d("FrameworkManager", "A framework with the same version already exists!")
                            checkFileLambda.onFileChecked(file)
                        } else {
                            FLog.e("FrameworkManager", "A framework with the same version md5 check failed")
                            // A same-version archive with the wrong MD5 is treated as absent, so
                            // an update is requested.
                            needUpdate = true
                        }
                        break
                    }
                }
            }

            // Skipped when CheckFileLambda took over, since it delivers the result itself.
            if (needUpdate) {
                onResult(needUpdate)
            }
        }
    }
}
