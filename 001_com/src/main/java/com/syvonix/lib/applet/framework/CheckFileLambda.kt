/*
 * Decides whether the framework still needs updating once a candidate has been matched, answering
 * through the owning CheckUpdateLambda's onResult: an extracted framework for this store and
 * version gives false, and a missing stream framework gives true.
 */
package com.syvonix.lib.applet.framework

import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.AppDirUtils
import java.io.File

class CheckFileLambda(
        val checkUpdate: CheckUpdateLambda,
        val storeName: String,
        val version: String
) : (File?) -> Unit {

    override fun invoke(frameworkFile: File?) {
        onFileChecked(frameworkFile)
    }


    fun onFileChecked(frameworkFile: File?) {
        val scriptFile = AppDirUtils.frameworkExists(checkUpdate.frameworkManager.application, storeName, version)
        if (scriptFile) {
            checkUpdate.onResult(false)
        } else {
            if (checkUpdate.isStream) {
                FLog.d("FrameworkManager", "checkFrameworkNeedUpdate stream framework not exists")
                checkUpdate.onResult(true)
            } else {
                FLog.d("FrameworkManager", "checkFrameworkNeedUpdate zip framework not exists, unzip...")
                // Only the zip path passes a file; the stream path passes null but never reaches
                // this branch. UnzipCallback reports false on unzip success and true on failure.
                checkUpdate.frameworkManager.unzipFramework(checkUpdate.config, checkUpdate.info, frameworkFile!!, checkUpdate.forceUnzip, UnzipCallback(this))
            }
        }
    }


}
