/*
 * Performs the transfer for a DownloadLambda when FinRequestManager runs it, choosing the
 * FrameworkManager call by whether the framework is streamed. Both branches pass a callback that
 * reports the outcome back to FinRequestManager against the same FinRequest.
 */
package com.syvonix.lib.applet.framework

import com.syvonix.lib.applet.rest.model.FrameworkInfo
import com.syvonix.lib.applet.request.dedup.FinRequest
import kotlin.jvm.internal.Ref

class DownloadTaskLambda(
        val downloadLambda: DownloadLambda,
        val request: FinRequest<FrameworkInfo>,
        val urlRef: Ref.ObjectRef<String>
) : () -> Unit {
    override fun invoke() {
        runDownload()
    }

    private fun runDownload() {
        if (downloadLambda.isStream) {
            // The stream path does not use the resolved URL in urlRef; it passes the
            // DownloadLambda's extra, pathPart and headers instead.
            downloadLambda.frameworkManager.downloadLocalInterfaceFramework(downloadLambda.config,
                    downloadLambda.info,
                    downloadLambda.extra,
                    downloadLambda.pathPart,
                    downloadLambda.headers,
                    downloadLambda.sendStartEvent,
                    ReportSuccessCallback(this)
            )
        } else {
            // The zip path uses the URL DownloadLambda resolved, including any API-server prefix.
            downloadLambda.frameworkManager.downloadAndUnzipFramework(downloadLambda.config,
                    downloadLambda.info,
                    urlRef.element,
                    downloadLambda.pathPart,
                    downloadLambda.fileName,
                    downloadLambda.mode, downloadLambda.extra, downloadLambda.verifyMd5,
                    downloadLambda.organId, downloadLambda.useFtpkgSha, downloadLambda.sendStartEvent,
                    request, ReportErrorCallback(this))
        }
    }
}
