/*
 * Maps the unzip started by CheckFileLambda onto the update check result: success means no update
 * is needed, failure means one is.
 */
package com.syvonix.lib.applet.framework

import com.syvonix.lib.applet.rest.model.FrameworkInfo
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback

class UnzipCallback(val checkFile: CheckFileLambda) : FinSimpleCallback<FrameworkInfo>() {
    override fun onSuccess(result: FrameworkInfo?) {
        checkFile.checkUpdate.onResult(false)
    }

    override fun onError(code: Int, message: String?) {
        checkFile.checkUpdate.onResult(true)
    }
}
