/*
 * Receives the outcome of a file upload: on success, the path, a Long time value and an optional
 * response; on failure, an optional path and report body.
 */
package com.nearme.play.sdk.utils

import com.heytap.log.uploader.ResponseWrapper
import com.heytap.log.uploader.UploadManager

interface UploadResultListener {
    fun onUploadSuc(
        filePath: String,
        programTime: Long,
        resultWrapper: ResponseWrapper?
    )

    fun onUploadFailed(
        filePath: String?,
        errorInfo: UploadManager.ReportBody?
    )
}
