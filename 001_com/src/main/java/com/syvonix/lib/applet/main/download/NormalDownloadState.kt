/*
 * Runs a normal applet start: after a connectivity check, it configures ParallelGetter with a task
 * that fetches the applet record, a task that downloads its package, and either stored framework
 * info or a task that loads it, then starts the getter. The fetch success callback copies server
 * fields into finAppInfo and calls startApplet(finAppInfo, true) before reporting the FinApplet to
 * the getter. Each download and framework callback reports a LoadResult to its listener and then
 * counts down its CountDownLatch. The final listener stores framework and path data and binds or
 * opens the applet.
 */
package com.syvonix.lib.applet.main.download

import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.db.entity.FinApplet
import com.syvonix.lib.applet.framework.FrameworkStore
import com.syvonix.lib.applet.main.event.FinAppletEventCallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.main.loader.LoadResult
import com.syvonix.lib.applet.main.loader.ParallelGetter
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import com.syvonix.lib.applet.modules.common.NetworkInfo2
import com.syvonix.lib.applet.modules.ext.StringUtils2
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.rest.model.ApiError
import com.syvonix.lib.applet.rest.model.FrameworkInfo
import com.syvonix.lib.applet.utils.AppDirUtils
import java.io.File
import java.util.concurrent.CountDownLatch

class NormalDownloadState(host: Host, finAppletEventCallback: FinAppletEventCallback) :
    AppletStartStep(host, finAppletEventCallback) {
    override fun onCreate() {
        super.onCreate()
        // Loading starts right after the base step's onCreate; there is no separate trigger.
        loadApplet()
    }

    private fun loadApplet(
    ) {
        // Without a network, error 10001 is shown with an empty title and a formatted message, and
        // the method returns before ParallelGetter is built.
        if (!NetworkInfo2.isNetworkAvailable(activity)) {
            showErrorDialog(
                10001,
                "",
                StringUtils2.formatWithAppletText(
                    activity.getString(R.string.fin_applet_network_cannot_connect),
                    finAppConfig.getAppletText()
                )
            )
            return
        }

        // These locals are read once; the fetch below keeps using them even after its success
        // callback overwrites finAppInfo.appId and finAppInfo.sequence.
        val appId = StringUtils2.nonNullOrEmpty(finAppInfo.appId)
        val appType = StringUtils2.nonNullOrEmpty(finAppInfo.appType)
        val sequence = finAppInfo.sequence
        val grayConfigs = finAppInfo.grayAppletVersionConfigs

        // The getter is given an info task and a download task here, and a framework source
        // further down, before start is called.
        val appletGetter = ParallelGetter(host)
            .setAppletInfoTask(object : ParallelGetter.AppletInfoTask<FinApplet, ApiError>() {
                override fun fetch(
                    onSuccess: (FinApplet) -> Unit,
                    onFailure: (ApiError) -> Unit
                ) {
                    // The start event fires before the request is made, so listeners see
                    // get_applet_info_start before get_applet_info_done.
                    finAppletEventCallback.onEvent("get_applet_info_start", true)
                    finAppInfoManager.fetchApplet(
                        host.isComponent,
                        finAppInfo._componentAllowLoadApplet,
                        finAppInfo.isLocalInterfaceApplet,
                        appId,
                        appType,
                        sequence,
                        null,
                        grayConfigs,
                        finAppInfo.startParams,
                        finAppInfo.extraData,
                        {
                            // Copies the server's applet record into finAppInfo before startApplet
                            // and the group binding, so both see the fresh values.
                            FLog.d("NormalDownloadState", "setPreGetAppletInfoTask onSuccess ")
                            finAppletEventCallback.onEvent("get_applet_info_done", true)
                            // The response id goes through fallbackTo with the requested appId; if
                            // that still returns null, the requested appId is kept.
                            finAppInfo.appId = StringUtils2.fallbackTo(it.id, appId) ?: appId
                            finAppInfo.codeId = it.codeId
                            finAppInfo.userId = it.developer
                            finAppInfo.developerStatus = it.developerStatus
                            finAppInfo.appAvatar = it.icon
                            finAppInfo.appDescription = it.description
                            finAppInfo.coreDescription = it.coreDescription
                            finAppInfo.appTitle = it.name
                            finAppInfo.appThumbnail = it.thumbnail
                            finAppInfo.appVersion = it.version
                            finAppInfo.appVersionDescription =
                                it.versionDescription
                            finAppInfo.sequence = it.sequence
                            // Only an explicit true marks a gray version; null or false both give
                            // false.
                            finAppInfo.isGrayVersion = it.inGrayRelease == true
                            finAppInfo.groupId = it.groupId
                            finAppInfo.groupName = it.groupName
                            finAppInfo.info = it.info
                            finAppInfo.createdBy = it.createdBy
                            finAppInfo.createdTime = it.createdTime
                            finAppInfo.md5 = it.fileMd5
                            finAppInfo.packages =
                                it.packages
                            finAppInfo.wechatLoginInfo = it.wechatLoginInfo
                            finAppInfo.appTag = it.appTag
                            finAppInfo.privacySettingType = it.privacySettingType
                            finAppInfo.projectType = it.projectType
                            finAppInfo.packageConfig = it.packageConfig

                            // The server's extraData replaces the value that was passed into
                            // fetchApplet above.
                            finAppInfo.extraData = it.extraData
                            finAppInfo.ftpkgUrl = it.ftpkgUrl
                            finAppInfo.ftpkgSha256 = it.ftpkgSha256

                            finAppInfo.preFetchUrl = it.preFetchUrl
                            finAppInfo.backgroundFetchUrl = it.backgroundFetchUrl

                            // This first call passes true; on the non-subpackaged path,
                            // startApplet runs again with false once the package is ready.
                            startApplet(finAppInfo, true)

                            // Applets that need a certificate bind their group through
                            // fetching its domain certs; all others clear them.
                            if (it.isNeedCrt) {
                                // Cert handling is keyed by the groupId taken from the same
                                // response.
                                fetchDomainCrts(it.groupId)
                            } else {
                                clearDomainCrts(it.groupId)
                            }

                            // ParallelGetter hears of the success only after finAppInfo,
                            // startApplet and the cert handling are done.
                            onSuccess(it)
                        },
                        {
                            // On failure the dialog is shown here, then the error is passed on
                            // through onFailure.
                            showErrorDialog(
                                it.getErrorLocalCode(activity),
                                it.getErrorTitle(activity),
                                it.getErrorMsg(activity)
                            )
                            onFailure(it)
                        }
                    )
                }
            })
            .setDownloadAppletTask(object : ParallelGetter.AppletDownloadTask() {
                override fun doDownload(
                    params: FinApplet,
                    result: ParallelGetter.AppletDownloadListener,
                    cd: CountDownLatch
                ) {
                    // The download gets the fetched applet and its framework version, empty-safe
                    // through nonNullOrEmpty; both callbacks report a LoadResult before counting
                    // down the latch.
                    dataStore.downloadApplet(
                        false,
                        params,
                        StringUtils2.nonNullOrEmpty(params.frameworkVersion),
                        object : FinSimpleCallback<File>() {
                            override fun onSuccess(file: File) {
                                FLog.d("NormalDownloadState", "downloadApplet onSuccess")
                                finAppletEventCallback.onEvent(
                                    "download_applet_done",
                                    true,
                                    mapOf("packageSize" to file.length())
                                )
                                result.onDownloadResult(
                                    LoadResult(
                                        ParallelGetter.AppletStats(
                                            false,
                                            file
                                        ),
                                        null
                                    )
                                )
                                // countDown comes after onDownloadResult, so the result is set
                                // before the latch moves.
                                cd.countDown()
                            }

                            override fun onError(code: Int, error: String?) {
                                FLog.d(
                                    "NormalDownloadState",
                                    "downloadApplet onFailure code:$code error:$error"
                                )
                                // A null error string leaves exception null, so showError gets
                                // code 9000 and title and message from nonNullOrEmpty(null).
                                val exception = if (error != null) {
                                    ApiError.withError(error, code)
                                } else {
                                    null
                                }
                                showError(
                                    exception?.getErrorLocalCode(activity) ?: 9000,
                                    StringUtils2.nonNullOrEmpty(
                                        exception?.getErrorTitle(activity)
                                    ),
                                    StringUtils2.nonNullOrEmpty(
                                        exception?.getErrorMsg(activity)
                                    )
                                )
                                // The failed LoadResult carries that ApiError, which is null when
                                // no error text came back.
                                result.onDownloadResult(
                                    LoadResult(
                                        null,
                                        exception
                                    )
                                )
                                cd.countDown()
                            }
                        }
                    )
                    // This event is sent after downloadApplet returns, so a callback that
                    // completes synchronously would emit download_applet_done before
                    // download_applet_start.
                    finAppletEventCallback.onEvent(
                        "download_applet_start",
                        true
                    )
                }
            })

        val isForceUpdate = finAppInfo.isForceUpdate
        // Stays false unless the also block below runs, so a missing stored framework keeps it
        // false.
        var frameworkVersionMatched = false
        // Reuse the locally stored framework only when its version matches the store's
        val frameworkInfo: FrameworkInfo? =
            if (!isForceUpdate && !finAppInfo.isLocalInterfaceApplet) {
                // Force updates and local-interface applets skip the store lookup, leaving
                // frameworkInfo null and sending the code to the framework task.
                val storeName = finStoreConfig.getStoreName()
                FrameworkStore.loadFrameworkInfo(
                    activity,
                    storeName
                )?.also {
                    frameworkVersionMatched = AppDirUtils.isVersionMatched(
                        activity,
                        storeName,
                        it.version
                    )
                }
            } else null
        // Stored framework info is reused only when this is not a force update, the info loaded
        // and its version matches; any other case loads the framework through frameworkManager.
        if (!finAppInfo.isForceUpdate && frameworkInfo != null && frameworkVersionMatched) {
            appletGetter.setFrameworkInfo(frameworkInfo)
        } else {
            // The task receives the fetched FinApplet as params and loads the framework for it
            // with finStoreConfig.
            appletGetter.setFrameworkTask(object : ParallelGetter.FrameworkTask<FinApplet>() {
                override fun run(
                    params: FinApplet,
                    result: ParallelGetter.FrameworkCallback,
                    cd: CountDownLatch
                ) {
                    frameworkManager.loadFrameworkForApplet(
                        params,
                        finStoreConfig,
                        true,
                        finAppInfo.extraData,
                        { entry: FrameworkInfo ->
                            FLog.d("NormalDownloadState", "getFramework onSuccess")
                            // The framework is stored on finAppInfo before the getter is told, and
                            // countDown follows the result call on both paths.
                            finAppInfo.frameworkInfo = entry
                            result.onFrameworkSuccess(
                                LoadResult(
                                    entry,
                                    null
                                )
                            )
                            cd.countDown()
                        },
                        { error: String, code: Int ->
                            val exception = ApiError.withError(error, code)
                            // Framework load errors become an ApiError built from message and
                            // code, shown as a dialog here and then reported as a framework
                            // failure.
                            showErrorDialog(
                                exception.getErrorLocalCode(activity),
                                exception.getErrorTitle(activity),
                                exception.getErrorMsg(activity)
                            )
                            result.onFrameworkFailure(
                                LoadResult(
                                    null,
                                    exception
                                )
                            )
                            cd.countDown()
                        }
                    )
                }
            })
        }
        appletGetter.start(object : ParallelGetter.ParallelResultListener {
            override fun onSuccess(
                applet: FinApplet,
                frameworkInfo: FrameworkInfo?,
                appletStats: ParallelGetter.AppletStats
            ) {
                // Offline web applets get a FrameworkInfo with version 0.0.0 in place of whatever
                // the getter supplied.
                if (finAppInfo.isOfflineWeb) {
                    finAppInfo.frameworkInfo = FrameworkInfo(version = "0.0.0")
                } else {
                    finAppInfo.frameworkInfo = frameworkInfo
                }
                // After this, applet and finAppInfo hold the same framework info.
                applet.frameworkInfo = finAppInfo.frameworkInfo

                // With no downloaded file, applet.path and finAppInfo.appPath keep their previous
                // values.
                if (appletStats.file != null) {
                    applet.path = appletStats.file!!.absolutePath
                    finAppInfo.appPath = applet.path
                }

                // Sub-packaged applets go through bindApplet; others copy the info, rerun
                // startApplet with false and finish loading here.
                if (appletStats.isSubPackaged) {
                    bindApplet(applet)
                } else {
                    applyAppletInfo(applet)
                    // This second startApplet call uses false and comes after
                    // applyAppletInfo(applet).
                    startApplet(finAppInfo, false)

                    openApplet(finAppInfo)
                }

                // Runs after either branch, so the applet context starts in both cases.
                appletContext.startApplet(applet)
            }

            // Applet errors use showError, while framework errors use showErrorDialog.
            override fun onError(exception: ApiError) {
                FLog.d("NormalDownloadState", "onGetAppletException $exception")
                // Logged first, then shown with the ApiError's local code, title and message.
                showError(
                    exception.getErrorLocalCode(activity),
                    exception.getErrorTitle(activity),
                    exception.getErrorMsg(activity)
                )
            }

            override fun onFrameworkError(exception: ApiError) {
                FLog.d("NormalDownloadState", "onGetFrameworkException $exception")
                showErrorDialog(
                    exception.getErrorLocalCode(activity),
                    exception.getErrorTitle(activity),
                    exception.getErrorMsg(activity)
                )
            }
        })
    }
}
