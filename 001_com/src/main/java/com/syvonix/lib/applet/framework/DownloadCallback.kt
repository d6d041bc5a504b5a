/*
 * Turns the outcome of the deduplicated framework download request into calls on the
 * DownloadLambda's own callback, logging each case.
 */
package com.syvonix.lib.applet.framework

import com.syvonix.lib.applet.rest.model.FrameworkInfo
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import com.syvonix.lib.applet.modules.ext.getLocalResString
import com.syvonix.lib.applet.modules.log.FLog

class DownloadCallback(val downloadLambda: DownloadLambda) : FinSimpleCallback<FrameworkInfo>() {


    /**
     * Reports the DownloadLambda's original info, not the result passed in.
     */
    override fun onSuccess(result: FrameworkInfo?) {
        FLog.d("FrameworkManager", "downloadFramework onSuccess")
        downloadLambda.callback?.onSuccess(downloadLambda.info)
    }

    override fun onError(code: Int, message: String?) {
        val error = "downloadFramework onError code:$code error:$message"
        FLog.e("FrameworkManager", error)
        // A null message is replaced by the localized download-failed string; the code is passed
        // through unchanged.
        downloadLambda.callback?.onError(
                code,
                message ?: downloadLambda.frameworkManager.application.getLocalResString(R.string.fin_applet_error_code_download_framework_file_failed)
        )
    }
}
