/*
 * Starts an applet after fetching its current information from the server by code ID.
 * requestApplet checks the network, calls fetchAppletByCode, copies the returned fields into
 * finAppInfo and calls startApplet with true. It then gets framework info: a fixed version for
 * offline web apps, and frameworkManager for all others. prepareApplet then either downloads the
 * package or loads it directly; the download path calls startApplet again with false before
 * openApplet. For apps that are not offline web apps, domain certificates are fetched or cleared
 * for the applet's group once the framework request has been issued.
 */
package com.syvonix.lib.applet.main.download

import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.db.entity.FinApplet
import com.syvonix.lib.applet.main.event.FinAppletEventCallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import com.syvonix.lib.applet.modules.common.NetworkInfo2
import com.syvonix.lib.applet.modules.ext.replaceApplet
import com.syvonix.lib.applet.modules.ext.orDefault
import com.syvonix.lib.applet.rest.model.FrameworkInfo
import java.io.File

internal class RemoteAppletLoader(host: Host, finAppletEventCallback: FinAppletEventCallback) : AppletStartStep(host, finAppletEventCallback) {

    private fun requestApplet() {
        if (!NetworkInfo2.isNetworkAvailable(activity)) {
            showErrorDialog(
                10001,
                "",
                activity.getString(R.string.fin_applet_network_cannot_connect).replaceApplet(finAppConfig.appletText)
            )
            return
        }

        // Null IDs become blank strings before orDefault compares them, and realAppId is written
        // back before the request, so finAppInfo already carries an ID if the fetch fails.
        val appId = finAppInfo.appId ?: ""
        val codeId = finAppInfo.codeId ?: ""

        var realAppId = appId.orDefault(codeId)
        finAppInfo.appId = realAppId

        // Missing appType and cryptInfo are likewise sent as blank strings.
        val versionType = finAppInfo.appType ?: ""

        val cryptInfo = finAppInfo.cryptInfo ?: ""

        finAppletEventCallback.onEvent("get_applet_info_start",
            true
        )

        // The request is keyed by codeId and sequence, with component flags from host and
        // finAppInfo; the first lambda handles the returned applet and the second handles the
        // error object.
        finAppInfoManager.fetchAppletByCode(
            host.isComponent,
            finAppInfo._componentAllowLoadApplet,
            codeId,
            finAppInfo.sequence,
            versionType,
            cryptInfo,
            null,
            { applet ->

                finAppletEventCallback.onEvent("get_applet_info_done",
                    true
                )

                // 对从服务器上获取不到AppId进行兜底
                if (applet.id.isNullOrBlank()) {
                    // For example, if the launch had a blank appId and the server also returns a
                    // blank id, applet.id becomes codeId via the orDefault above.
                    applet.id = realAppId
                }

                // 更新AppId和CodeId, 避免获取不到AppId的情况
                realAppId = applet.id
                // Every field is copied before startApplet, so listeners see the server's values
                // rather than the launch parameters.
                finAppInfo.appId = realAppId
                // The server's codeId is used through orDefault, with the launch codeId as the
                // fallback.
                finAppInfo.codeId = applet.codeId.orDefault(codeId)
                finAppInfo.userId = applet.developer
                finAppInfo.developerStatus = applet.developerStatus
                finAppInfo.appAvatar = applet.icon
                finAppInfo.appDescription = applet.description
                finAppInfo.coreDescription = applet.coreDescription
                finAppInfo.appTitle = applet.name
                finAppInfo.appThumbnail = applet.thumbnail
                finAppInfo.appVersion = applet.version
                finAppInfo.appVersionDescription = applet.versionDescription
                finAppInfo.sequence = applet.sequence
                // A null inGrayRelease counts as not gray.
                finAppInfo.isGrayVersion = applet.inGrayRelease == true
                finAppInfo.groupId = applet.groupId
                finAppInfo.groupName = applet.groupName
                finAppInfo.info = applet.info
                finAppInfo.createdBy = applet.createdBy
                finAppInfo.createdTime = applet.createdTime
                finAppInfo.md5 = applet.fileMd5
                // The packages value copied here decides, in prepareApplet, whether a download
                // happens.
                finAppInfo.packages = applet.packages
                finAppInfo.wechatLoginInfo = applet.wechatLoginInfo
                finAppInfo.appTag = applet.appTag
                finAppInfo.privacySettingType = applet.privacySettingType
                finAppInfo.projectType = applet.projectType
                finAppInfo.packageConfig = applet.packageConfig
                finAppInfo.ftpkgUrl = applet.ftpkgUrl
                finAppInfo.ftpkgSha256 = applet.ftpkgSha256
                finAppInfo.preFetchUrl = applet.preFetchUrl
                finAppInfo.backgroundFetchUrl = applet.backgroundFetchUrl

                // 启动参数中没有AppId
                if (appId.isBlank()) {
                    // Pairs the launch codeId with the ID now known, only when the launch
                    // parameters lacked an appId.
                    updateAppletId(codeId, realAppId)
                }

                // This first startApplet call passes true; a later download in prepareApplet calls
                // it again with false, and the direct-load branch does not call it again.
                startApplet(finAppInfo, true)

                if (finAppInfo.isOfflineWeb) {
                    prepareApplet(applet, null)
                    // This return leaves only the success lambda, so for offline web apps the
                    // framework request and the certificate step below are both skipped.
                    return@fetchAppletByCode
                }

                frameworkManager.loadFrameworkForApplet(
                    applet,
                    finStoreConfig,
                    true,
                    null,
                    { frameworkInfo ->
                        prepareApplet(applet, frameworkInfo)
                    },
                    { error, code ->
                        showErrorDialog(code, error, error)
                    })

                // Runs right after loadFrameworkForApplet is called, without waiting for its
                // callbacks; groupId decides which group's certificates are fetched or cleared.
                if (applet.isNeedCrt) {
                    fetchDomainCrts(applet.groupId)
                } else {
                    clearDomainCrts(applet.groupId)
                }
            },
            {
                // Fetch failures take their code, title and message from the error object, each
                // resolved against the activity.
                showErrorDialog(
                    it.getErrorLocalCode(activity),
                    it.getErrorTitle(activity),
                    it.getErrorMsg(activity)
                )
            })
    }

    override fun onCreate() {
        super.onCreate()

        requestApplet()
    }

    /**
     * Stores the framework info on finAppInfo and the applet, then downloads when packages is null
     * or empty and loads directly otherwise.
     */
    private fun prepareApplet(applet: FinApplet, frameworkInfo: FrameworkInfo?) {
        if (finAppInfo.isOfflineWeb) {
            finAppInfo.frameworkInfo = FrameworkInfo(version = "0.0.0")
        } else {
            finAppInfo.frameworkInfo = frameworkInfo
        }
        applet.frameworkInfo = finAppInfo.frameworkInfo

        if (finAppInfo.packages.isNullOrEmpty()) {
            finAppletEventCallback.onEvent("download_applet_start",
                true
            )

            // The version argument here is finAppInfo.frameworkVersion, read after frameworkInfo
            // was assigned just above.
            dataStore.downloadApplet(
                false,
                applet,
                finAppInfo.frameworkVersion,
                object : FinSimpleCallback<File>() {
                    override fun onError(code: Int, error: String?) {
                        showError(code, error.orEmpty(), error.orEmpty())
                    }

                    override fun onSuccess(result: File) {
                        finAppletEventCallback.onEvent(
                            "download_applet_done",
                            true,
                            mapOf("packageSize" to result.length())
                        )

                        applet.path = result.absolutePath

                        applyAppletInfo(applet)

                        // appPath is set only after applyAppletInfo, so the path recorded is the one
                        // just downloaded.
                        finAppInfo.appPath = applet.path
                        // Second startApplet call, with false, made once appPath points at the
                        // downloaded package; openApplet follows it.
                        startApplet(finAppInfo, false)
                        openApplet(finAppInfo)

                        bindApplet(applet)
                    }
                })
        } else {
            // No download is needed, so loadApplet runs with the info already copied from the
            // server and startApplet is not called again.
            loadApplet(finAppInfo, applet)

            bindApplet(applet)
        }
    }

    companion object
}
