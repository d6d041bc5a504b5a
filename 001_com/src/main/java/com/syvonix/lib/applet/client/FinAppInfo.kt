package com.syvonix.lib.applet.client

import android.content.Context
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.model.DebugInfo
import com.google.gson.JsonObject
import com.syvonix.lib.applet.db.entity.FinApplet
import com.syvonix.lib.applet.rest.model.FrameworkInfo
import com.syvonix.lib.applet.rest.model.GrayAppletVersionConfig
import com.syvonix.lib.applet.rest.model.Package
import com.syvonix.lib.applet.rest.model.PackageConfig
import com.syvonix.lib.applet.rest.model.WechatLoginInfo
import com.syvonix.lib.applet.sdk.api.request.IFinAppletRequest

/**
 * Everything the applet screen needs to know about the applet it runs: which applet and version,
 * where its files and framework come from, the store it belongs to and how it was opened. It is
 * handed to the applet screen as JSON (intent extra "EXTRA_FIN_APP_INFO").
 */
class FinAppInfo {

    var appId: String = ""
    var codeId: String? = null
    var appType: String? = null
    var appVersion: String? = null
    var appTitle: String? = null
    var appAvatar: String? = null
    var appDescription: String? = null
    var appThumbnail: String? = null
    var appPath: String? = null
    var appTag: List<String>? = null
    var userId: String? = null
    var groupId: String? = null
    var groupName: String? = null
    var developerStatus: Int? = null
    var coreDescription: String? = null
    var appVersionDescription: String? = null
    var createdBy: String? = null
    var createdTime: Long? = null
    /** When this applet's start was asked for (the "start" event's time): when this info was made. */
    var startTime: Long = System.currentTimeMillis()
    /** When its launch began (the "launch_applet_start" event's time): the start time. */
    var launchTime: Long = startTime
    var sequence: Int = -1
    var isGrayVersion: Boolean = false
    var frameworkVersion: String = ""
    var frameworkInfo: FrameworkInfo? = null
    var finStoreConfig: FinStoreConfig = FinStoreConfig("", "", "", "", "", "", "")
    var startParams: StartParams? = null
    var packages: List<Package>? = null
    var md5: String? = null
    /** The applet package's download url, as the applet info gives it. */
    var url: String? = null
    var ftpkgUrl: String? = null
    var ftpkgSha256: String? = null
    var wechatLoginInfo: WechatLoginInfo? = null
    var privacySettingType: Int? = null
    var preFetchUrl: String? = null
    var backgroundFetchUrl: String? = null
    var info: Map<String, Any?>? = null
    var extraData: Map<String, Any>? = null
    var grayAppletVersionConfigs: List<GrayAppletVersionConfig>? = null
    var cryptInfo: String? = null
    var customAppTitle: String? = null
    var customAppAvatar: String? = null
    /** How the applet was opened, e.g. "scan"; reported with the start event. */
    var from: String? = null
    /** The applet that opened this one (navigateToMiniProgram). */
    var fromAppId: String? = null
    /** Kind of start request, an [IFinAppletRequest.Type] name. */
    var requestType: String? = null
    /** 0 applet, 1 game, 2 web page (offline web), 3 component. */
    var projectType: Int? = null
    var isFromManager: Boolean = false
    var isForceUpdate: Boolean = false
    /** Where a remote-debug start connects. */
    var debugInfo: DebugInfo? = null
    var isLazyLoading: Boolean = false
    /** This applet asks not to use the X5 web view (as FinAppConfig.isDisableTbs does for all). */
    var isDisableTbs: Boolean = false
    /** URL schemes this applet may open outside (in place of FinAppConfig.schemes when set). */
    var schemes: List<String>? = null
    @Suppress("PropertyName")
    var _componentAllowLoadApplet: Boolean = false
    var packageConfig: PackageConfig? = null
    /** The theme style and page background colour a sealed-info start asks for; null for the applet's own. */
    var themeStyle: Int? = null
    var backgroundColorContent: Int? = null
    /** When a hot start reloads the running applet: a [IFinAppletRequest.ReLaunchMode] name (the request's; else when new start params come). */
    var reLaunchMode: String = IFinAppletRequest.ReLaunchMode.PARAMS_EXIST.name

    val isApplet: Boolean
        get() = projectType == null || projectType == FinApplet.PROJECT_TYPE_APPLET

    val isComponent: Boolean
        get() = projectType == FinApplet.PROJECT_TYPE_COMPONENT

    val isGame: Boolean
        get() = projectType == FinApplet.PROJECT_TYPE_GAME

    val isOfflineWeb: Boolean
        get() = projectType == FinApplet.PROJECT_TYPE_OFFLINE_WEB

    /** An applet from a local file given by the host app. */
    val isLocalApplet: Boolean
        get() = requestType == IFinAppletRequest.Type.LOCAL.name

    /** An applet bundled in the host app's assets. */
    val isLocalAssetsApplet: Boolean
        get() = requestType == IFinAppletRequest.Type.LOCAL_ASSETS.name

    /** An applet whose info the host app serves itself. */
    val isLocalInterfaceApplet: Boolean
        get() = requestType == IFinAppletRequest.Type.LOCAL_INTERFACE.name

    /** The label of a type that is not a release (trial, development, ...); null for any other type. */
    fun getAppTypeText(context: Context): String? = when (appType) {
        "trial" -> context.getString(R.string.fin_applet_type_trial)
        "development" -> context.getString(R.string.fin_applet_type_development)
        "review" -> context.getString(R.string.fin_applet_type_review)
        "temporary" -> context.getString(R.string.fin_applet_type_temporary)
        "remoteDebug" -> context.getString(R.string.fin_applet_type_remote_debug)
        else -> null
    }

    /** The stored form of this applet. */
    fun toFinApplet(): FinApplet {
        val applet = FinApplet()
        applet.id = appId
        applet.codeId = codeId
        applet.appletType = appType
        applet.name = appTitle
        applet.icon = appAvatar
        applet.description = appDescription
        applet.thumbnail = appThumbnail
        applet.path = appPath
        applet.version = appVersion
        applet.sequence = sequence
        applet.groupId = groupId
        applet.inGrayRelease = isGrayVersion
        applet.frameworkVersion = frameworkVersion
        applet.frameworkInfo = frameworkInfo
        applet.packages = packages
        applet.fileMd5 = md5
        applet.ftpkgUrl = ftpkgUrl
        applet.ftpkgSha256 = ftpkgSha256
        applet.wechatLoginInfo = wechatLoginInfo
        applet.privacySettingType = privacySettingType
        applet.preFetchUrl = preFetchUrl
        applet.backgroundFetchUrl = backgroundFetchUrl
        applet.appTag = appTag
        applet.info = info
        applet.extraData = extraData
        applet.requestType = requestType
        applet.projectType = projectType
        applet.apiUrl = finStoreConfig.apiServer
        applet.finStoreName = finStoreConfig.storeName
        return applet
    }

    override fun toString(): String =
        "FinAppInfo(appId='$appId', appType=$appType, appVersion=$appVersion, sequence=$sequence, " +
            "frameworkVersion='$frameworkVersion', requestType=$requestType)"

    /**
     * The page the applet opens on and how it was reached.
     */
    class StartParams(
        var pageURL: String?,
        var launchParams: String?,
        var scene: String?,
        var referrerInfo: JsonObject?
    ) {
        /** How many shares deep this opening is (1 for a link shared from a non-shared opening). */
        @JvmField
        var shareDepth: Int = 0

        fun deepCopy(): StartParams =
            StartParams(pageURL, launchParams, scene, referrerInfo?.deepCopy()).also { it.shareDepth = shareDepth }
    }
}
