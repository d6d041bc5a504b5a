package com.syvonix.lib.applet.subpackage

import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.modules.log.logOfflinePackage
import com.syvonix.lib.applet.rest.model.Package

/** An offline applet's package load (loadOfflinePackage): logs the outcome and hands it on to the loader's callback. */
class OfflineSuccessCallback(
    private val manager: PackageLoadManager,
    private val callback: FinCallback<Package>
) : FinCallback<Package> {
    override fun onSuccess(result: Package?) {
        logOfflinePackage("分包加载成功：${result?.filename}")
        callback.onSuccess(result)
    }

    override fun onError(code: Int, error: String?) {
        logOfflinePackage("分包加载失败：$code $error")
        callback.onError(code, error)
    }

    override fun onProgress(status: Int, info: String?) {
        callback.onProgress(status, info)
    }
}
