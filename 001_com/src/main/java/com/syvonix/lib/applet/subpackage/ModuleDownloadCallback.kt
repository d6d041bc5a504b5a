package com.syvonix.lib.applet.subpackage

import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.rest.model.Package
import java.io.File

/**
 * A game sub-package downloaded for loadPackageByRoot: an ftpkg package is served from its store
 * file once that exists (as downloadPackage does), a zip package is unzipped through wrappedCallback.
 */
class ModuleDownloadCallback(
    private val pack: Package,
    private val packageRootDir: File,
    private val manager: PackageLoadManager,
    private val moduleName: String,
    private val callback: FinCallback<File>,
    taskInfo: PackageLoadManager.GameSubpackageTaskInfo,
    private val wrappedCallback: LoadPackageCallback
) : FinCallback<File> {
    override fun onSuccess(result: File) {
        FLog.d("PackageManager", "module $moduleName downloaded: ${result.name}")
        if (pack.ftpkgUrl.isNullOrEmpty().not()) {
            val storeFile = manager.getPackageStoreFile(pack.name)
            if (storeFile.exists()) {
                callback.onSuccess(storeFile)
            }
        } else {
            wrappedCallback.unzip(pack, result, packageRootDir)
        }
    }

    override fun onError(code: Int, error: String?) {
        callback.onError(code, error)
    }

    override fun onProgress(status: Int, info: String?) {
        callback.onProgress(status, info)
    }
}
