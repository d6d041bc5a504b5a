package com.syvonix.lib.applet.subpackage

import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.rest.model.Package
import java.io.File

/** Unzips the downloaded game entry package into the applet's source dir, as a local one is. */
class GameEntryDownloadCallback(
    private val manager: PackageLoadManager,
    private val mainPkg: Package,
    private val callback: FinCallback<List<Package>>,
    private val packageRootDir: File
) : FinCallback<File> {
    override fun onSuccess(result: File) {
        manager.unzipPackageFiles(mainPkg, result, packageRootDir, null, null, GameEntryUnzipCallback(callback, mainPkg))
    }

    override fun onError(code: Int, error: String?) {
        callback.onError(code, error)
    }

    override fun onProgress(status: Int, info: String?) {
        callback.onProgress(status, info)
    }
}
