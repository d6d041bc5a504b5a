/*
 * Loads an applet from a stored FinApplet record. onCreate copies the record's fields into the
 * shared finAppInfo, then picks how to start. Offline web apps, and applets whose framework
 * version already exists on disk for this store, are reloaded at once. Otherwise the framework
 * manager fetches the framework first. Its success callback stores the returned framework info and
 * reloads, and its failure callback shows a localized error. bindApplet runs as soon as the branch
 * is chosen, so when the framework must be fetched it runs before the reload.
 */
package com.syvonix.lib.applet.main.startup

import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.db.entity.FinApplet
import com.syvonix.lib.applet.main.event.FinAppletEventCallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.main.download.AppletStartStep
import com.syvonix.lib.applet.rest.model.ApiError
import com.syvonix.lib.applet.utils.AppDirUtils

/**
 * 应用详情加载阶段
 * 收集本地存在的应用详情信息
 */
class AppletInfoStep(
    host: Host,
    private val applet: FinApplet,
    finAppletEventCallback: FinAppletEventCallback
) : AppletStartStep(host, finAppletEventCallback) {

    private fun startAppWithInfo(info: FinAppInfo) {
        reloadApp(info) {
            // 重置 isAppExit 状态
            host.setAppExit(false, false)
            host.setUnloaded(false)
        }
    }

    private fun prepareAndLoad() {
        copyAppletFields()

        // This copies in the opposite direction to copyAppletFields: the applet record takes the
        // request type held in finAppInfo.
        applet.requestType = finAppInfo.requestType
        // Offline web apps skip the framework check. For the rest, a null frameworkVersion is
        // checked as an empty version string.
        if (finAppInfo.isOfflineWeb) {
            startAppWithInfo(finAppInfo)
        } else if (AppDirUtils.isFrameworkExists(activity, finStoreConfig.storeName, applet.frameworkVersion
                    ?: "")
        ) {
            startAppWithInfo(finAppInfo)
        } else {
            // On success, the returned framework info replaces the value copied from the applet in
            // copyAppletFields, and only then does the reload start.
            frameworkManager.loadFrameworkForApplet(applet, finStoreConfig, false, finAppInfo.extraData, { frameworkInfo ->
                finAppInfo.frameworkInfo = frameworkInfo

                startAppWithInfo(finAppInfo)
            }, { failureInfo, errorCode ->
                ApiError.withError(failureInfo, errorCode).apply {
                    // ApiError turns the failure info and error code into a localized code, title
                    // and message for the error screen.
                    showError(
                        getErrorLocalCode(activity),
                        getErrorTitle(activity),
                        getErrorMsg(activity)
                    )
                }
            })
        }
        // Runs in every branch, right after the load is started or the framework request is made.
        // It does not wait for either callback.
        bindApplet(applet)
    }

    /**
     * A field-by-field copy from the applet record into finAppInfo. Only two fields are converted
     * on the way.
     */
    private fun copyAppletFields() {
        finAppInfo.appId = applet.id
        finAppInfo.codeId = applet.codeId
        finAppInfo.appType = applet.appletType
        finAppInfo.userId = applet.developer
        finAppInfo.developerStatus = applet.developerStatus
        finAppInfo.appPath = applet.path
        finAppInfo.appAvatar = applet.icon
        finAppInfo.appDescription = applet.description
        finAppInfo.coreDescription = applet.coreDescription
        finAppInfo.appTitle = applet.name
        finAppInfo.appThumbnail = applet.thumbnail
        finAppInfo.appVersion = applet.version
        finAppInfo.appVersionDescription = applet.versionDescription
        finAppInfo.sequence = applet.sequence
        // A null inGrayRelease counts as false. The same kind of default turns a null
        // frameworkVersion into an empty string two lines below.
        finAppInfo.isGrayVersion = applet.inGrayRelease == true
        finAppInfo.groupId = applet.groupId
        finAppInfo.groupName = applet.groupName
        finAppInfo.info = applet.info
        finAppInfo.frameworkVersion = applet.frameworkVersion.orEmpty()
        finAppInfo.frameworkInfo = applet.frameworkInfo
        finAppInfo.createdBy = applet.createdBy
        finAppInfo.createdTime = applet.createdTime
        finAppInfo.md5 = applet.fileMd5
        finAppInfo.packages = applet.packages
        finAppInfo.wechatLoginInfo = applet.wechatLoginInfo
        finAppInfo.appTag = applet.appTag
        finAppInfo.privacySettingType = applet.privacySettingType
        finAppInfo.projectType = applet.projectType
        finAppInfo.packageConfig = applet.packageConfig
        finAppInfo.ftpkgSha256 = applet.ftpkgSha256
        finAppInfo.ftpkgUrl = applet.ftpkgUrl
        finAppInfo.preFetchUrl = applet.preFetchUrl
        finAppInfo.backgroundFetchUrl = applet.backgroundFetchUrl
    }

    override fun onCreate() {
        super.onCreate()
        prepareAndLoad()
    }

}
