/*
 * Retrofit callback for one report request. A successful response stores the returned ReportConfig
 * in the reporter's config cache. A transport error or a non-2xx response is logged, and a retry
 * is posted after 30 s. The retry passes from the main thread to the pool and then to
 * SingleReportRetry, which decides whether to resend.
 */
package com.syvonix.lib.applet.report

import retrofit2.Call
import retrofit2.Response
import retrofit2.Callback
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.rest.model.ApiError
import com.syvonix.lib.applet.rest.model.ApiResponse
import com.syvonix.lib.applet.rest.model.ReportConfig
import com.syvonix.lib.applet.utils.MainThreadHandler

internal class SingleReportCallback(
    val request: SingleReportRequest
) : Callback<ApiResponse<ReportConfig?>> {
    override fun onFailure(call: Call<ApiResponse<ReportConfig?>>, t: Throwable) {
        FLog.d("RestUtil", "request onFailure:${t.localizedMessage}")
        FLog.e("PrivateReporter", "singleReport error : ${t.localizedMessage}")
        // 30s
        val delay = 30000L
        // After a transport-level failure, the retry waits 30 s on the main thread before moving
        // to the pool.
        MainThreadHandler.getHandler().postDelayed(RetryErrorRunnable(this), delay)
    }

    override fun onResponse(call: Call<ApiResponse<ReportConfig?>>, response: Response<ApiResponse<ReportConfig?>>) {
        if (response.isSuccessful) {
            val res = response.body() as ApiResponse<ReportConfig?>
            FLog.d("PrivateReporter", "singleReport success ${request.task.req}")
            // The data in the response body is passed on as it is, even when it is null.
            request.task.reporter.reportConfigManager.updateReportConfigCache(res.data)
        } else {
            FLog.d("RestUtil", "response is not successful:$response")
            val apiError = ApiError.convert(response)
            FLog.e(
                "PrivateReporter",
                "singleReport error : ${Throwable(apiError.errorMsg.ifBlank { apiError.bodyError }).localizedMessage}"
            )
            // 30s
            val delay = 30000L
            // A non-2xx status takes its own retry path, with the same 30 s wait.
            MainThreadHandler.getHandler().postDelayed(RetryFailureRunnable(this), delay)
        }
    }
}
