package com.syvonix.lib.applet.framework

import com.syvonix.lib.applet.modules.callback.FinSimpleCallback

/**
 * Unzip success means no update is needed. Any unzip error requests a download.
 */
class UnzipCallback(val checkFile: CheckFileLambda) : FinSimpleCallback<Void>() {
    override fun onSuccess(result: Void?) {
        checkFile.checkUpdate.onResult(false)
    }

    override fun onError(code: Int, message: String?) {
        checkFile.checkUpdate.onResult(true)
    }
}
