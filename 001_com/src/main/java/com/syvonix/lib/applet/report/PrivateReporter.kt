package com.syvonix.lib.applet.report

import android.app.Application
import com.syvonix.lib.applet.client.FinStoreConfig
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.store.FinStore
import com.syvonix.lib.applet.network.api.AppletApiProvider
import com.syvonix.lib.applet.rest.model.ApiResponse
import com.syvonix.lib.applet.rest.model.PrivateReportReq
import com.syvonix.lib.applet.rest.model.ReportConfig
import com.syvonix.lib.applet.utils.MainThreadHandler
import java.util.concurrent.ScheduledExecutorService
import kotlin.jvm.internal.Ref
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Sends a store's private report requests once its report config allows reporting (written from its
 * closures: ReportDelayTask for a report that logs its time, SingleReportTask for a single one).
 */
internal class PrivateReporter(application: Application, finStore: FinStore) {

    val finStoreConfig: FinStoreConfig = finStore.finStoreConfig

    val threadPool: ScheduledExecutorService by lazy(SchedulerFactory.instance)

    val reportConfigManager = ReportConfigManager(application, finStore)

    private val lastReportTimeLogger = LastReportTimeLogger()

    /** Whether report bodies go compressed: nothing in the tree turns it on (chosen here). */
    fun getApmCompression(): Boolean = false

    fun report(req: PrivateReportReq) {
        req.generateSign(finStoreConfig.sdkSecret, finStoreConfig.cryptType)
        reportConfigManager.checkReportConfigCache(
            ReportConfigListener(ReportDelayTask(this, retryCount(), req, lastReportTimeLogger))
        )
    }

    fun singleReport(req: PrivateReportReq) {
        req.generateSign(finStoreConfig.sdkSecret, finStoreConfig.cryptType)
        reportConfigManager.checkReportConfigCache(SingleReportConfigListener(SingleReportTask(this, retryCount(), req)))
    }

    /** The retries count up to 0 (retry closures go on while it is negative): 3 retries, chosen here. */
    private fun retryCount() = Ref.IntRef().apply { element = -3 }
}

/** When the reporter last sent a report successfully (ms; 0 before the first). */
internal class LastReportTimeLogger {
    @Volatile
    var lastReportTime = 0L
        private set

    fun log() {
        lastReportTime = System.currentTimeMillis()
        FLog.d("PrivateReporter", "last report time : $lastReportTime")
    }
}

/** Retries ReportDelayTask's report while its count allows, as SingleReportRetry does for a single report. */
internal class RetryAction(private val task: ReportDelayTask) : () -> Unit {
    override fun invoke() {
        if (task.retryCount.element < 0) {
            FLog.d("PrivateReporter", "report onRetry")
            task.req.resetData(task.reporter.finStoreConfig.sdkSecret, task.reporter.finStoreConfig.cryptType)
            task.invoke()
            task.retryCount.element++
        }
    }
}

/** Sends ReportDelayTask's request; success stores the returned config and logs the time, a failure retries after 30 s. */
internal class SendRequest(private val task: ReportDelayTask, private val retry: RetryAction) : () -> Unit {
    override fun invoke() {
        val reporter = task.reporter
        AppletApiProvider.getAppletApi().request(gSon.toJson(reporter.finStoreConfig), task.req, reporter.getApmCompression())
            .enqueue(object : Callback<ApiResponse<ReportConfig?>> {
                override fun onResponse(call: Call<ApiResponse<ReportConfig?>>, response: Response<ApiResponse<ReportConfig?>>) {
                    if (response.isSuccessful) {
                        reporter.reportConfigManager.updateReportConfigCache(response.body()?.data)
                        task.logger.log()
                    } else {
                        retryLater()
                    }
                }

                override fun onFailure(call: Call<ApiResponse<ReportConfig?>>, t: Throwable) {
                    FLog.e("PrivateReporter", "report error : ${t.localizedMessage}")
                    retryLater()
                }
            })
    }

    private fun retryLater() {
        MainThreadHandler.getHandler().postDelayed({ task.reporter.threadPool.execute { retry.invoke() } }, 30000L)
    }
}

/** Runs after ReportDelayTask's delay and hands the send to the reporter's pool. */
internal class ExecuteRunnable(private val task: ReportDelayTask, private val sendRequest: SendRequest) : Runnable {
    override fun run() {
        task.reporter.threadPool.execute { sendRequest.invoke() }
    }
}
