package com.syvonix.lib.applet.subpackage

import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.rest.model.Package
import java.io.File

/** Loads a game sub-package's zip for loadPackageByRoot: unzipped into the source dir, which is the result. */
class LoadPackageCallback(
    private val manager: PackageLoadManager,
    private val callback: FinCallback<File>
) {
    fun unzip(pack: Package, packageFile: File, packageRootDir: File) {
        manager.unzipPackageFiles(pack, packageFile, packageRootDir, null, null, object : FinCallback<Any> {
            override fun onSuccess(result: Any?) {
                callback.onSuccess(packageRootDir)
            }

            override fun onError(code: Int, error: String?) {
                callback.onError(code, error)
            }

            override fun onProgress(status: Int, info: String?) {
                callback.onProgress(status, info)
            }
        })
    }
}
