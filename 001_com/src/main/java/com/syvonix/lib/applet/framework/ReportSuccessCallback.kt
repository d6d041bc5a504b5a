/*
 * Used on the stream download path to settle the DownloadTaskLambda's deduplicated FinRequest with
 * FinRequestManager, passing the downloaded info on success or the error otherwise.
 */
package com.syvonix.lib.applet.framework

import com.syvonix.lib.applet.rest.model.FrameworkInfo
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import com.syvonix.lib.applet.modules.ext.StringUtils2
import com.syvonix.lib.applet.request.dedup.FinRequestManager

class ReportSuccessCallback(val downloadTask: DownloadTaskLambda) : FinSimpleCallback<FrameworkInfo>() {
    override fun onSuccess(result: FrameworkInfo) {
        FinRequestManager.onRequestWithoutDuplicateSuccess(downloadTask.request, result)
    }

    override fun onError(code: Int, message: String?) {
        // StringUtils2.nullToEmpty turns a null message into an empty one before forwarding.
        FinRequestManager.onRequestWithoutDuplicateFailure(code, StringUtils2.nullToEmpty(message), downloadTask.request)
    }
}
