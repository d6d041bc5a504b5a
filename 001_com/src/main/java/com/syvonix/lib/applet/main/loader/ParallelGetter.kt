/*
 * Loads a mini-program in stages: an applet info task runs first on a cached thread pool, and its
 * success starts a framework-info job and an applet download job on the same pool. Both jobs write
 * their results into local variables and signal a shared CountDownLatch. The fetching thread waits
 * on that latch, then posts one outcome to ParallelResultListener on the main thread. The info and
 * download tasks must be set through the chained setters before start; the framework task and a
 * preset FrameworkInfo are optional.
 */
package com.syvonix.lib.applet.main.loader

import androidx.fragment.app.FragmentActivity
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.db.entity.FinApplet
import com.syvonix.lib.applet.main.FinAppEnv
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.StringUtils2
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.rest.model.ApiError
import com.syvonix.lib.applet.rest.model.FrameworkInfo
import com.syvonix.lib.applet.utils.MainThreadHandler
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Holds the tasks configured by the setters; each start call reads whatever is set at that moment.
 */
internal class ParallelGetter(host: Host) {
    /**
     * Optional; when it is null, the preset frameworkInfo is used instead of running a task.
     */
    private var frameworkTask: FrameworkTask<FinApplet>? = null
    private lateinit var appletInfoTask: AppletInfoTask<FinApplet, ApiError>
    private lateinit var downloadAppletTask: AppletDownloadTask
    /**
     * Used only when no framework task runs; it is passed on as a successful result without any
     * fetch.
     */
    private var frameworkInfo: FrameworkInfo? = null
    private val activity: FragmentActivity = host.activity
    /**
     * Cached pool so the info, framework and download jobs can run at the same time; one start
     * call submits up to three jobs.
     */
    private val executor: ExecutorService = Executors.newCachedThreadPool()

    fun setAppletInfoTask(task: AppletInfoTask<FinApplet, ApiError>): ParallelGetter {
        this.appletInfoTask = task
        return this
    }

    fun setFrameworkTask(task: FrameworkTask<FinApplet>): ParallelGetter {
        this.frameworkTask = task
        return this
    }

    fun setFrameworkInfo(frameworkInfo: FrameworkInfo): ParallelGetter {
        this.frameworkInfo = frameworkInfo
        return this
    }

    fun setDownloadAppletTask(task: AppletDownloadTask): ParallelGetter {
        this.downloadAppletTask = task
        return this
    }

    fun start(listener: ParallelResultListener) {
        // Only the two lateinit tasks are checked here; a missing framework task just skips that
        // stage.
        if (!::appletInfoTask.isInitialized || !::downloadAppletTask.isInitialized) {
            throw IllegalStateException("You must call setGetAppletInfoAsyncTask and setDownloadAppletTask before start")
        }

        FLog.d(TAG, "getAppletInfoAsyncTask before execute")

        executor.execute {
            FLog.d(TAG, "getAppletInfoAsyncTask execute")
            appletInfoTask.fetch(
                    { applet ->
                        FLog.d(TAG, "getAppletInfoAsyncTask execute success")

                        // Offline web applets skip the framework stage even when a framework task
                        // is set.
                        val isNeedGetFrameworkInfo = frameworkTask != null && !applet.isOfflineWeb
                        // One count per started stage. For example, an online applet with a
                        // framework task gives 2, while an offline web applet or a missing task
                        // gives 1. The cd.await below returns only after each started stage has
                        // counted down once.
                        val cd = CountDownLatch(if (isNeedGetFrameworkInfo) 2 else 1)
                        var frameworkInfoResult: LoadResult<FrameworkInfo, ApiError>? = null
                        var downloadAppletResult: LoadResult<AppletStats, ApiError>? = null

                        if (isNeedGetFrameworkInfo) {
                            FLog.d(TAG, "getFrameworkTask before execute")
                            // 没有分包且没有ftpkgUrl时，需等framework信息返回后再下载小程序
                            val countDownLatch = if (applet.packages.isNullOrEmpty() && StringUtils2.isEmptyText(applet.ftpkgUrl)) {
                                CountDownLatch(1)
                            } else {
                                null
                            }
                            executor.execute {
                                val callback: FrameworkCallback = object : FrameworkCallback {
                                    override fun onFrameworkFailure(result: LoadResult<FrameworkInfo, ApiError>) {
                                        frameworkInfoResult = LoadResult(null, result.error)
                                        // The callbacks release only the download-ordering latch;
                                        // counting down cd is left to the framework task, which
                                        // receives cd.
                                        countDownLatch?.countDown()
                                    }

                                    override fun onFrameworkSuccess(result: LoadResult<FrameworkInfo, ApiError>) {
                                        frameworkInfoResult = LoadResult(result.data, null)
                                        countDownLatch?.countDown()
                                        FLog.d(TAG, "getFrameworkTask execute result $frameworkInfoResult")
                                    }
                                }
                                try {
                                    frameworkTask?.execute(applet, callback, cd)
                                } catch (e: Throwable) {
                                    // A task that throws never reaches its callbacks, so both
                                    // latches are counted down here. This keeps cd.await and the
                                    // ordering wait from blocking forever; the error code is
                                    // 13029.
                                    val apiError = ApiError.withError(
                                            activity.getString(R.string.fin_applet_error_code_get_framework_info_task_error),
                                            13029)
                                    frameworkInfoResult = LoadResult(null, apiError)
                                    cd.countDown()
                                    countDownLatch?.countDown()
                                    FLog.d(TAG, "getFrameworkTask execute Throwable $e $frameworkInfoResult")
                                }
                            }
                            // Blocks only in the case with no subpackages and no ftpkgUrl;
                            // otherwise countDownLatch is null and the download starts at once.
                            countDownLatch?.await()
                        } else {
                            // With no preset info, frameworkInfoResult stays null, which the
                            // outcome check below treats as a failure unless the applet is offline
                            // web.
                            frameworkInfo?.let {
                                frameworkInfoResult = LoadResult(it, null)
                            }
                        }

                        FLog.d(TAG, "downloadAppletTask before execute")
                        executor.execute {
                            val appletDownloadResult = object : AppletDownloadListener {
                                override fun onDownloadResult(result: LoadResult<AppletStats, ApiError>) {
                                    // Only stores the result; the download task itself must count
                                    // cd down.
                                    downloadAppletResult = result
                                }
                            }

                            try {
                                // Offline web gets a placeholder version. Otherwise the applet
                                // gets the framework data, which may still be null when the
                                // download was not made to wait.
                                applet.frameworkInfo =
                                        if (applet.isOfflineWeb) FrameworkInfo(version = "0.0.0")
                                        else frameworkInfoResult?.data
                                downloadAppletTask.execute(applet, appletDownloadResult, cd)
                                FLog.d(TAG, "downloadAppletTask execute result $downloadAppletResult")
                            } catch (e: Throwable) {
                                downloadAppletResult = LoadResult(
                                        null,
                                        ApiError.withError(
                                                StringUtils2.toDisplayString(activity.getString(R.string.fin_applet_error_code_download_applet_task_error)),
                                                13030
                                        )
                                )
                                FLog.d(TAG, "downloadAppletTask execute Throwable $e $downloadAppletResult")
                                // Counted down here because a download that throws never signals
                                // cd itself; the error code is 13030.
                                cd.countDown()
                            }
                        }

                        // Waits on the info task's callback thread until every started stage has
                        // signalled.
                        cd.await()

                        FLog.d(TAG, "await $frameworkInfoResult, $downloadAppletResult")

                        MainThreadHandler.runOnUiThread {
                            // Offline web counts as framework success without any framework
                            // result. For example, framework success with a failed download goes
                            // to onFrameworkError. A framework failure goes to onError whatever
                            // the download did, using the stored error or else code 12004.
                            val isFrameworkInfoSuccess = applet.isOfflineWeb || frameworkInfoResult?.hasData() == true
                            val isDownloadAppletSuccess = downloadAppletResult?.hasData() == true
                            if (isFrameworkInfoSuccess && isDownloadAppletSuccess) {
                                // The double bang holds because isDownloadAppletSuccess required
                                // downloadAppletResult to be non-null with hasData() true.
                                listener.onSuccess(applet, frameworkInfoResult?.data, downloadAppletResult!!.data!!)
                            } else if (isDownloadAppletSuccess) {
                                listener.onError(frameworkInfoResult?.error ?: buildFrameworkError())
                            } else if (isFrameworkInfoSuccess) {
                                listener.onFrameworkError(downloadAppletResult?.error ?: buildDownloadFileError())
                            } else {
                                listener.onError(frameworkInfoResult?.error ?: buildFrameworkError())
                            }
                        }

                    },
                    {
                        // Failure of the applet info fetch is logged and reported to the
                        // listener through onError.
                        FLog.d(TAG, "getAppletInfoAsyncTask fail: ${it.errorMsg}")
                        MainThreadHandler.runOnUiThread {
                            listener.onError(it)
                        }
                    }
            )
        }
    }

    /**
     * Fallback when the framework stage failed without storing an error, as when no preset info
     * exists; code 12004.
     */
    private fun buildFrameworkError(): ApiError {
        return ApiError.withError(
                activity.getString(R.string.fin_applet_framework_info_failed),
                12004
        )
    }

    /**
     * Fallback for a failed download with no stored error; it puts the configured applet text into
     * the message, with code 12024.
     */
    private fun buildDownloadFileError(): ApiError {
        return ApiError.withError(
                StringUtils2.format(
                        activity.getString(R.string.fin_applet_error_code_download_applet_file_failed),
                        FinAppEnv.finAppConfig.appletText
                ),
                12024
        )
    }

    interface ParallelResultListener {
        // framework信息和小程序文件均获取成功时调用
        fun onSuccess(applet: FinApplet, frameworkInfo: FrameworkInfo?, appletStats: AppletStats)

        // framework信息获取失败时调用，无论小程序文件是否下载成功
        fun onError(error: ApiError)

        // framework信息获取成功，但小程序文件下载失败时调用
        fun onFrameworkError(error: ApiError)
    }

    /**
     * 异步任务，获取小程序信息
     */
    abstract class AppletInfoTask<R, E> {
        /**
         * The listener hears nothing until one of these callbacks is invoked. The success callback
         * then blocks its calling thread on the latches.
         */
        abstract fun fetch(rCallBack: (R) -> Unit, eCallBack: (E) -> Unit)
    }

    /**
     * 异步任务，获取framework信息
     */
    abstract class FrameworkTask<in P> {
        /**
         * Implementations receive cd and must count it down once. The callback passed in releases
         * only the download-ordering latch, not cd.
         */
        abstract fun run(param: P, callback: FrameworkCallback, cd: CountDownLatch)
        fun execute(param: P, frameworkCallback: FrameworkCallback, cd: CountDownLatch) {
            run(param, frameworkCallback, cd)
        }
    }

    /**
     * 异步任务，下载小程序文件
     */
    abstract class AppletDownloadTask {
        abstract fun doDownload(applet: FinApplet, appletDownloadResult: AppletDownloadListener, cd: CountDownLatch)

        fun run(params: FinApplet, appletDownloadResult: AppletDownloadListener, cd: CountDownLatch) {
            // Only applets without subpackages reach doDownload, so doDownload must count cd down
            // itself. Subpackaged applets report AppletStats(true, null) at once, with a data
            // value plus an error object of code 0, and count cd down here.
            if (params.packages.isNullOrEmpty()) {
                doDownload(params, appletDownloadResult, cd)
            } else {
                appletDownloadResult.onDownloadResult(LoadResult(AppletStats(true, null), ApiError.withError("", 0)))
                cd.countDown()
            }
        }
        fun execute(params: FinApplet, appletDownloadResult: AppletDownloadListener, cd: CountDownLatch) {
            run(params, appletDownloadResult, cd)
        }
    }

    interface FrameworkCallback {
        fun onFrameworkFailure(result: LoadResult<FrameworkInfo, ApiError>)
        fun onFrameworkSuccess(result: LoadResult<FrameworkInfo, ApiError>)
    }

    interface AppletDownloadListener {
        fun onDownloadResult(result: LoadResult<AppletStats, ApiError>)
    }

    /**
     * For subpackaged applets, run reports isSubPackaged true with a null file.
     */
    data class AppletStats(val isSubPackaged: Boolean, val file: File?)

    companion object {
        private const val TAG = "ParallelGetter"
    }

}
