/*
 * Checks the locally stored applet against the server's record after start-up and, where they
 * differ, downloads the new full package or split packages and writes the server's fields back
 * into the stored record. Control starts in onCreate, which schedules checkUpdate. Its delayed
 * fetch either reports the error through the applet context, or merges the fetched fields, decides
 * whether an update is required, reloads the app, and then takes an offline-web branch or a
 * framework-loading branch. Both branches mutate the shared localApplet and finAppInfo objects
 * through finishUpdate or updateFrameworkInfo, which hand the results to applyAppletInfo or to the
 * host.
 */
package com.syvonix.lib.applet.main.download

import android.text.TextUtils
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.db.entity.FinApplet
import com.syvonix.lib.applet.framework.FrameworkStore
import com.syvonix.lib.applet.main.event.FinAppletEventCallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.main.pagestate.FailureState
import com.syvonix.lib.applet.main.pagestate.PageNotFoundState
import com.syvonix.lib.applet.core.ftpkg.CoreInitializer
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import com.syvonix.lib.applet.modules.ext.hasLevel1ErrorCode
import com.syvonix.lib.applet.modules.ext.StringUtils2 as StringUtils
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.store.FinAppletType
import com.syvonix.lib.applet.rest.model.ApiError
import com.syvonix.lib.applet.rest.model.FrameworkInfo
import com.syvonix.lib.applet.utils.AppDirUtils
import com.syvonix.lib.applet.utils.FileUtils2
import com.syvonix.lib.applet.utils.MainThreadHandler
import java.io.File

/**
 * Start step that owns localApplet, the stored record it compares against and overwrites. The
 * fetch, framework and download callbacks all write into this same instance, so it holds the
 * newest data only after those callbacks have run.
 */
internal class AppletUpdater(
    host: Host,
    private val localApplet: FinApplet,
    finAppletEventCallback: FinAppletEventCallback
) : AppletStartStep(host, finAppletEventCallback) {

    override fun onCreate() {
        super.onCreate()
        // The check starts as soon as the step is created, after the base class's own onCreate has
        // run.
        checkUpdate()
    }

    /**
     * Reloads the app from finAppInfo and, once the reload callback fires, tells the applet
     * context that getting the info is done. init is true when a new package is needed and false
     * when the local one is kept.
     */
    private fun runWithInfo(finAppInfo: FinAppInfo, init: Boolean) {
        reloadApp(finAppInfo) {
            appletContext.onGetAppletInfoDone(true, init)
        }
    }

    /**
     * 启动applet，并检查applet版本是否更新
     */
    private fun checkUpdate() {
        FLog.d(TAG, "checkUpdate start")
        // Copies the launch's request type onto the stored record before the fetch, so the record
        // passed to finAppInfoManager.fetchApplet in the release/review path carries it.
        localApplet.requestType = finAppInfo.requestType
        //延迟执行获取应用信息的逻辑
        MainThreadHandler.getHandler().postDelayed({
            finAppletEventCallback.onEvent("get_applet_info_start", false)
            fetchApplet({ applet ->
                FLog.d(TAG, "startAppThenCheckUpdate getAppletInfo onSuccess")

                val errorState = appletContext.finAppletStateManager.currentState
                // A web view re-initialisation is requested only when the current page state is a
                // FailureState or PageNotFoundState; every other state passes false.
                val initWV = errorState is FailureState || errorState is PageNotFoundState
                host.setInitWebView(initWV)

                finAppletEventCallback.onEvent("get_applet_info_done", false)
                // The same six fields are copied into both finAppInfo and localApplet, so the
                // running launch info and the stored record agree before applyAppletInfo is called
                // with the record.
                finAppInfo.info = applet.info
                finAppInfo.privacySettingType = applet.privacySettingType
                finAppInfo.wechatLoginInfo = applet.wechatLoginInfo
                finAppInfo.backgroundFetchUrl = applet.backgroundFetchUrl
                finAppInfo.preFetchUrl = applet.preFetchUrl
                finAppInfo.appTag = applet.appTag

                localApplet.info = applet.info
                localApplet.privacySettingType = applet.privacySettingType
                localApplet.wechatLoginInfo = applet.wechatLoginInfo
                localApplet.backgroundFetchUrl = applet.backgroundFetchUrl
                localApplet.preFetchUrl = applet.preFetchUrl
                localApplet.appTag = applet.appTag

                applyAppletInfo(localApplet)

                //判断是否有新版本需要更新
                var requiredUpdate = if (localApplet.packages.isNullOrEmpty()) {
                    // Without local split packages, the record counts as current only if the
                    // server also lists no packages and version and sequence match. When the core
                    // flag for this appId is set, it is enough for either ftpkgSha256 or fileMd5
                    // to match. The else branch also covers the case where local split packages
                    // exist: that needs server packages plus matching version, sequence and
                    // fileMd5.
                    if (CoreInitializer.isFlagEnabled(finAppInfo.appId)) {
                        !(applet.packages.isNullOrEmpty() &&
                                localApplet.version == applet.version &&
                                localApplet.sequence == applet.sequence &&
                                (StringUtils.nullToEmpty(localApplet.ftpkgSha256) == applet.ftpkgSha256 || StringUtils.nullToEmpty(localApplet.fileMd5) == applet.fileMd5)
                                )
                    } else {
                        // With the flag off, the recorded fileMd5 must equal both the server value
                        // and the MD5 computed from the file at localApplet.path. Example: version
                        // and sequence are the same and the recorded MD5 equals the server's, but
                        // the file on disk has changed, so the computed MD5 differs and an update
                        // is required.
                        !(applet.packages.isNullOrEmpty() &&
                                localApplet.version == applet.version &&
                                localApplet.sequence == applet.sequence &&
                                StringUtils.nullToEmpty(localApplet.fileMd5) == applet.fileMd5 &&
                                //本地包文件的md5也要与记录一致
                                localApplet.fileMd5 == FileUtils2.getFileMd5(File(localApplet.path))
                                )
                    }
                } else {
                    //本地有分包
                    !(!applet.packages.isNullOrEmpty() &&
                            localApplet.version == applet.version &&
                            localApplet.sequence == applet.sequence &&
                            StringUtils.nullToEmpty(localApplet.fileMd5) == applet.fileMd5
                            )
                }

                // The server hashcode is adopted here only when no update runs; on update paths
                // copyAppletInfo takes it from the fetched applet instead.
                if (!applet.hashcode.isNullOrEmpty() && !requiredUpdate) {
                    localApplet.hashcode = applet.hashcode
                }

                // The app is reloaded before any download starts. The download paths below run
                // after this call and report their completion separately through finishUpdate.
                if (requiredUpdate) {
                    runWithInfo(finAppInfo, true)
                } else {
                    FLog.d(TAG, "The applet already exists, it does not need to be updated")
                    runWithInfo(finAppInfo, false)
                }

                // Offline web applets skip framework loading. On an update with server split
                // packages, the update is finished straight from the fetched record with no
                // download file. Otherwise the full package is downloaded with no framework info,
                // so the download request gets an empty framework version.
                if (finAppInfo.isOfflineWeb) {
                    val needUpdateFramework = requiredUpdate
                    if (needUpdateFramework) {
                        if (!applet.packages.isNullOrEmpty()) {
                            finishUpdate(applet, null, null, true)
                        } else {
                            downloadApplet(applet, null)
                        }
                    }
                    // The group's domain certificates are fetched when isNeedCrt is set and
                    // cleared otherwise. The framework branch repeats this inside its success
                    // callback.
                    applet.run {
                        if (isNeedCrt) {
                            fetchDomainCrts(groupId)
                        } else {
                            clearDomainCrts(groupId)
                        }
                    }
                    // Returning from the fetch lambda ends the success handling, so the framework
                    // steps below never run for offline web applets.
                    return@fetchApplet
                }
                val frameworkInfo = finAppInfo.frameworkInfo

                // 框架文件为空时删除本地框架
                if (StringUtils.hasValue(frameworkInfo?.ftpkgUrl)) {
                    val finAppletName = finStoreConfig.storeName
                    val frameworkVersion = finAppInfo.frameworkInfo!!.version
                    val frameworkFile =
                        AppDirUtils.getFrameworkFile(activity, finAppletName, frameworkVersion)
                    if (frameworkFile.length() <= 0) {
                        frameworkFile.delete()
                        FrameworkStore.deleteFramework(activity, finAppletName, frameworkVersion)
                        AppDirUtils.getFrameworkMarkFile(activity, finAppletName).delete()
                    }
                }

                // The success lambda receives the resolved FrameworkInfo. Failures are only logged
                // through FrameworkFailureLogger, and nothing in this class starts a download or
                // handles certificates in that case.
                frameworkManager.loadFrameworkForApplet(
                    applet,
                    finStoreConfig,
                    false,
                    finAppInfo.extraData,
                    { info ->
                        if (finAppInfo.frameworkInfo == null) {
                            finAppInfo.frameworkInfo = info
                        }
                        val version = info.version
                        if (requiredUpdate) {
                            // With server split packages, the packages needed for the start page
                            // are loaded first. On success the update is finished without a second
                            // download-done report, and the framework info is stored afterwards.
                            // Without split packages, the whole applet is downloaded against this
                            // framework version.
                            if (!applet.packages.isNullOrEmpty()) {
                                loadPackageForPage(true, version, applet, finAppInfo.startParams, object : FinSimpleCallback<File>() {
                                    override fun onSuccess(t: File) {
                                        FLog.d(TAG, "Pre downloadSubpackages onSuccess")
                                        finishUpdate(applet, null, info, false)
                                        updateFrameworkInfo(info)
                                    }

                                    override fun onError(code: Int, message: String?) {
                                        FLog.d(
                                            TAG,
                                            "Pre downloadSubpackages onError $code, $message"
                                        )
                                        // A split-package failure stores the framework info if it
                                        // changed, then shows the error using the message as both
                                        // title and text.
                                        handleFrameworkError(code, StringUtils.nullToEmpty(message), info)
                                    }
                                })
                            } else {
                                downloadApplet(applet, info)
                            }
                        } else {
                            // 小程序无需更新但框架版本变化时，把已有的分包copy到新框架版本的分包目录下
                            if (localApplet.frameworkVersion != version && CoreInitializer.isFlagEnabled(finAppInfo.appId)) {
                                val packages = finAppInfo.packages
                                for (itPackage in packages.orEmpty()) {
                                    val newPackage = finContext.packageManager.getPackageFile(itPackage)
                                    if (!newPackage.exists())
                                        continue

                                    val toDir = AppDirUtils.getPackFile(
                                        activity,
                                        localApplet.finStoreName,
                                        version,
                                        finAppInfo.appId
                                    )
                                    val toFilePath =
                                        toDir.absolutePath + File.separator + itPackage.name + AppDirUtils.PACKAGE_SUFFIX
                                    FileUtils2.copyFile(newPackage.absolutePath, toFilePath)
                                }
                            }
                            // Stores the loaded framework info whether or not any packages were
                            // copied.
                            updateFrameworkInfo(info)
                        }
                        applet.run {
                            if (isNeedCrt) {
                                fetchDomainCrts(groupId)
                            } else {
                                clearDomainCrts(groupId)
                            }
                        }
                    },
                    FrameworkFailureLogger::logFailure
                )
            }, { error ->
                //获取applet信息错误
                FLog.e(TAG, "startAppThenCheckUpdate getAppletInfo error : ${error.errorMsg}")
                // On a fetch error the web view is always re-initialised. An alert is shown only
                // when ApiError.isNeedAlert accepts the error and hasLevel1ErrorCode is true for 4
                // or 5; every other error is only logged.
                host.setInitWebView(true)

                val localCode = error.getErrorLocalCode(activity)
                if (ApiError.isNeedAlert(error)) {
                    if (error.errorCode.hasLevel1ErrorCode(4) || error.errorCode.hasLevel1ErrorCode(5)) {
                        showAlert(localCode, error.getErrorTitle(activity), error.getErrorMsg(activity))
                    }
                }
            })
        }, 1500)
    }

    /**
     * Overwrites the stored record with the fetched applet's fields, then calls applyAppletInfo.
     * timeLastUsed ends as the current time, because the later assignment replaces the copied
     * value. Offline web records keep their own frameworkInfo, a blank server hashcode leaves the
     * stored one in place, and fileMd5 is stored as an empty string instead of null.
     */
    private fun copyAppletInfo(applet: FinApplet) {
        localApplet.requestType = applet.requestType
        localApplet.id = applet.id
        localApplet.description = applet.description
        localApplet.coreDescription = applet.coreDescription
        localApplet.appletType = applet.appletType
        localApplet.developer = applet.developer
        localApplet.developerStatus = applet.developerStatus
        localApplet.groupId = applet.groupId
        localApplet.groupName = applet.groupName
        localApplet.icon = applet.icon
        localApplet.info = applet.info
        localApplet.name = applet.name
        localApplet.thumbnail = applet.thumbnail
        localApplet.timeLastUsed = applet.timeLastUsed
        localApplet.url = applet.url
        localApplet.timeLastUsed = System.currentTimeMillis()
        localApplet.version = applet.version
        localApplet.versionDescription = applet.versionDescription
        localApplet.sequence = applet.sequence
        localApplet.fileMd5 = StringUtils.nullToEmpty(applet.fileMd5)
        localApplet.apiUrl = applet.apiUrl
        if (!localApplet.isOfflineWeb) {
            localApplet.frameworkInfo = applet.frameworkInfo
        }
        localApplet.inGrayRelease = applet.inGrayRelease
        localApplet.path = applet.path
        localApplet.isNeedCrt = applet.isNeedCrt
        localApplet.packages = applet.packages
        localApplet.createdBy = applet.createdBy
        localApplet.createdTime = applet.createdTime
        localApplet.wechatLoginInfo = applet.wechatLoginInfo
        localApplet.appTag = applet.appTag
        localApplet.privacySettingType = applet.privacySettingType
        localApplet.projectType = applet.projectType
        localApplet.packageConfig = applet.packageConfig
        localApplet.extraData = applet.extraData
        localApplet.ftpkgSha256 = applet.ftpkgSha256
        localApplet.ftpkgUrl = applet.ftpkgUrl
        localApplet.preFetchUrl = applet.preFetchUrl
        localApplet.backgroundFetchUrl = applet.backgroundFetchUrl
        if (applet.hashcode.isNullOrEmpty().not()) {
            localApplet.hashcode = applet.hashcode
        }
        applyAppletInfo(localApplet)
    }


    /**
     * Stamps the fetched applet with the framework info and the downloaded file path when they are
     * given, plus the current time. It then copies the applet into the stored record and pushes
     * finAppInfo to the host. Only when isUpdate is true does it report the download as done, with
     * code 0 and empty strings.
     */
    private fun finishUpdate(
        applet: FinApplet,
        downloadFile: File?,
        frameworkInfo: FrameworkInfo?,
        isUpdate: Boolean
    ) {
        if (null != frameworkInfo) {
            applet.frameworkInfo = frameworkInfo
        }
        applet.timeLastUsed = System.currentTimeMillis()
        //下载成功，记录包路径
        if (null != downloadFile) {
            applet.path = downloadFile.absolutePath
        }
        copyAppletInfo(applet)
        updateAppInfo(finAppInfo)
        // Only a real update reports the newer copy as downloaded. The split-package path with a
        // framework passes false because its reload was already started in checkUpdate.
        if (isUpdate) {
            appletContext.onDownloadAppletDone(true, 0, "", "")
        }
    }

    private fun updateFrameworkInfo(frameworkInfo: FrameworkInfo) {
        val lastInfo = localApplet.frameworkInfo
        // Replaces the stored frameworkInfo only when there is none or when its downMd5 or
        // ftpkgSha256 differs, so applyAppletInfo is skipped when the same framework is reported
        // again.
        if (lastInfo == null || lastInfo.downMd5 != frameworkInfo.downMd5 || lastInfo.ftpkgSha256 != frameworkInfo.ftpkgSha256) {
            localApplet.frameworkInfo = frameworkInfo
            applyAppletInfo(localApplet)
        }
    }

    /**
     * Shared by split-package and full-download failures. frameworkInfo is null for offline web
     * downloads, and then only the error is shown.
     */
    private fun handleFrameworkError(code: Int, message: String, frameworkInfo: FrameworkInfo?) {
        // 有框架信息时先更新，再显示错误
        if (null != frameworkInfo) {
            updateFrameworkInfo(
                frameworkInfo
            )
        }
        showError(code, message, message)
    }

    /**
     * Reports start and done events around the data store download, with the done event carrying
     * the file size in bytes. For applets that are not offline web, it sets the core flag for this
     * appId according to whether the fetched applet has an ftpkgUrl. The next checkUpdate reads
     * this flag to choose its comparison.
     */
    private fun downloadApplet(applet: FinApplet, frameworkInfo: FrameworkInfo?) {
        finAppletEventCallback.onEvent("download_applet_start", false)
        dataStore.downloadApplet(true, applet, frameworkInfo?.version ?: "", object : FinSimpleCallback<File>() {
            override fun onSuccess(downloadFile: File) {
                finAppletEventCallback.onEvent("download_applet_done", false, mapOf("packageSize" to downloadFile.length()))
                FLog.d(TAG, "startAppThenCheckUpdate downloadApplet onSuccess")
                if (!finAppInfo.isOfflineWeb) {
                    if (!TextUtils.isEmpty(applet.ftpkgUrl)) {
                        CoreInitializer.setFlag(finAppInfo.appId, true)
                    } else {
                        CoreInitializer.setFlag(finAppInfo.appId, false)
                    }
                }
                finishUpdate(applet, downloadFile, frameworkInfo, true)
            }

            override fun onError(code: Int, message: String?) {
                handleFrameworkError(code, StringUtils.nullToEmpty(message), frameworkInfo)
            }
        })
    }

    private fun fetchApplet(success: (FinApplet) -> Unit, error: (ApiError) -> Unit) {
        val appType = StringUtils.nullToEmpty(finAppInfo.appType)

        // Applets whose type is neither release nor review, and that are not local-interface
        // applets, are fetched by codeId and sequence. All others are fetched by appId, and that
        // call also receives the stored record, the gray-release configs and the start parameters.
        if (appType != FinAppletType.RELEASE.value && appType != FinAppletType.REVIEW.value && !finAppInfo.isLocalInterfaceApplet) {
            finAppInfoManager.fetchAppletByCode(
                host.isComponent,
                finAppInfo._componentAllowLoadApplet,
                StringUtils.nullToEmpty(finAppInfo.codeId),
                finAppInfo.sequence,
                appType,
                StringUtils.nullToEmpty(finAppInfo.cryptInfo),
                null,
                success,
                error
            )
        } else {
            finAppInfoManager.fetchApplet(
                host.isComponent,
                finAppInfo._componentAllowLoadApplet,
                finAppInfo.isLocalInterfaceApplet,
                StringUtils.nullToEmpty(finAppInfo.appId),
                appType,
                finAppInfo.sequence,
                localApplet,
                finAppInfo.grayAppletVersionConfigs,
                finAppInfo.startParams,
                finAppInfo.extraData,
                success,
                error
            )
        }
    }

    /**
     * Hands finAppInfo to the host first, then notifies the applet context that the app info
     * changed.
     */
    private fun updateAppInfo(finAppInfo: FinAppInfo) {
        host.updateFinAppInfo(finAppInfo)
        appletContext.onAppInfoUpdated(true)
    }

    override fun showError(code: Int, title: String, message: String) {
        // Errors go to the context's onError, while showAlert sends fetch alerts to onFailed
        // instead.
        appletContext.onError(true, code, title, message)
    }

    private fun showAlert(code: Int, title: String, message: String) {
        appletContext.onFailed(true, code, title, message)
    }

    /**
     * Failure callback for the framework load; it only logs the failure text and the integer it
     * receives.
     */
    private object FrameworkFailureLogger {
        fun logFailure(failureInfo: String, i: Int) {
            FLog.d(TAG, "getFramework failed : $failureInfo $i")
        }
    }

    companion object {
        private const val TAG = "CheckUpdateState"
    }
}
