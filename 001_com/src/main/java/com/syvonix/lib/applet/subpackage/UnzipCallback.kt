package com.syvonix.lib.applet.subpackage

import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.rest.model.Package
import java.io.File

/** Hands a package's unzip result on to its loader's callback: success is the package itself. */
class UnzipCallback(
    private val callback: FinCallback<Package>,
    private val pack: Package,
    private val packageFile: File
) : FinCallback<Any> {
    override fun onSuccess(result: Any?) {
        callback.onSuccess(pack)
    }

    override fun onError(code: Int, error: String?) {
        FLog.e("PackageManager", "unzip ${packageFile.name} failed: $code $error")
        callback.onError(code, error)
    }

    override fun onProgress(status: Int, info: String?) {
        callback.onProgress(status, info)
    }
}
