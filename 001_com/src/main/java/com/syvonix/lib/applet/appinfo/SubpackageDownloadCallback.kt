/*
 * Receives the outcome of one subpackage download and settles the deduplicated request through
 * FinRequestManager. On success it checks that the file exists and, when an MD5 is expected, that
 * the file's digest matches. If both checks pass, it stores the returned password on the package
 * and reports the file as the request's result. If either check fails, or the download errors, it
 * reports a failure code with a retry action. Those retry actions read this object's internal
 * fields to restart the same download.
 */
package com.syvonix.lib.applet.appinfo

import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.db.entity.FinApplet
import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.modules.ext.getLocalResString
import com.syvonix.lib.applet.modules.ext.nullToEmpty
import com.syvonix.lib.applet.modules.ext.withPrefixMsg
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.request.dedup.FinRequest
import com.syvonix.lib.applet.request.dedup.FinRequestManager
import com.syvonix.lib.applet.rest.model.Package
import com.syvonix.lib.applet.utils.FileUtils2
import java.io.File

class SubpackageDownloadCallback(
    internal val downloader: FinAppDownloader,
    private val file: File,
    private val expectedMd5: String,
    internal val appletId: String,
    internal val packageInfo: Package,
    private val request: FinRequest<File>,
    internal val applet: FinApplet,
    internal val appletName: String,
    internal val appletVersion: String,
    internal val appletPath: String,
    internal val appletType: String?,
    internal val appletKey: String?,
    internal val params: Map<String, String>?,
    internal val callback: FinCallback<String>?
) : FinCallback<String> {
    override fun onSuccess(password: String?) {
        if (file.exists()) {
            // An empty expectedMd5 skips verification, so any existing file passes; otherwise the
            // computed digest must equal it exactly as a case-sensitive string.
            if (expectedMd5.isEmpty() || FileUtils2.getFileMd5(file) == expectedMd5) {
                FLog.d(
                    "FinAppDownloader",
                    "downloadLocalInterfaceSubpackage success, $appletId, ${packageInfo.filename}"
                )
                // The password is written onto the shared Package before the file is reported as
                // the request's result.
                packageInfo.password = password
                FinRequestManager.onRequestWithoutDuplicateSuccess(request, file)
            } else {
                FinRequestManager.onRequestWithoutDuplicateFailure(
                    // subpackage MD5 check failed
                    12019,
                    downloader.application.getLocalResString(R.string.fin_applet_error_code_applet_subpackage_check_md5_failed).withPrefixMsg(),
                    request,
                    CheckFailRetryAction(this)
                )
            }
        } else {
            FinRequestManager.onRequestWithoutDuplicateFailure(
                // downloaded file does not exist
                10010,
                downloader.application.getLocalResString(R.string.fat_file_not_exist),
                request,
                CheckFailRetryAction(this)
            )
        }
    }

    /**
     * Download errors pass their own code and message through, with a null message turned into an
     * empty string, and ErrorRetryAction as the retry.
     */
    override fun onError(code: Int, message: String?) {
        FLog.e(
            "FinAppDownloader",
            "downloadLocalInterfaceSubpackage error, $appletId, ${packageInfo.filename},$message"
        )
        FinRequestManager.onRequestWithoutDuplicateFailure(
            code,
            message.nullToEmpty(),
            request,
            ErrorRetryAction(this)
        )
    }

    override fun onProgress(progress: Int, size: String?) {
        callback?.onProgress(progress, size)
    }
}
