package com.syvonix.lib.applet.db.entity

import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.rest.model.FrameworkInfo
import com.syvonix.lib.applet.rest.model.Package
import com.syvonix.lib.applet.rest.model.PackageConfig
import com.syvonix.lib.applet.rest.model.WechatLoginInfo

/**
 * An applet version as the SDK keeps it in its applet store (one JSON line per applet).
 */
class FinApplet {

    var id: String = ""
    var codeId: String? = null
    var appletType: String? = null
    var name: String? = null
    var icon: String? = null
    var thumbnail: String? = null
    var description: String? = null
    var coreDescription: String? = null
    var versionDescription: String? = null
    var version: String? = null
    var sequence: Int = -1
    var groupId: String? = null
    var groupName: String? = null
    var developer: String? = null
    var developerStatus: Int? = null
    var createdBy: String? = null
    var createdTime: Long? = null
    var inGrayRelease: Boolean? = null
    var url: String? = null
    var path: String? = null
    var fileMd5: String? = null
    var ftpkgUrl: String? = null
    var ftpkgSha256: String? = null
    var packages: List<Package>? = null
    var packageConfig: PackageConfig? = null
    var frameworkVersion: String? = null
    var frameworkInfo: FrameworkInfo? = null
    var wechatLoginInfo: WechatLoginInfo? = null
    var appTag: List<String>? = null
    var privacySettingType: Int? = null
    var preFetchUrl: String? = null
    var backgroundFetchUrl: String? = null
    var projectType: Int? = null
    /** Raw store data, e.g. "finStoreApp" holding the store's JSON of this version. */
    var info: Map<String, Any?>? = null
    var extraData: Map<String, Any>? = null
    var finStoreName: String? = null
    var apiUrl: String? = null
    var hashcode: String? = null
    var requestType: String? = null
    var isNeedCrt: Boolean = false
    var timeLastUsed: Long = 0
    var numberUsed: Int = 0

    val isApplet: Boolean
        get() = projectType == null || projectType == PROJECT_TYPE_APPLET

    val isGame: Boolean
        get() = projectType == PROJECT_TYPE_GAME

    val isOfflineWeb: Boolean
        get() = projectType == PROJECT_TYPE_OFFLINE_WEB

    val isComponent: Boolean
        get() = projectType == PROJECT_TYPE_COMPONENT

    val isLocalInterfaceApplet: Boolean
        get() = requestType == "LOCAL_INTERFACE"

    /** The info the applet screen runs this applet with. */
    fun toFinAppInfo(): FinAppInfo {
        val info = FinAppInfo()
        info.appId = id
        info.codeId = codeId
        info.appType = appletType
        info.appTitle = name
        info.appAvatar = icon
        info.appDescription = description
        info.appThumbnail = thumbnail
        info.appPath = path
        info.appVersion = version
        info.sequence = sequence
        info.groupId = groupId
        info.isGrayVersion = inGrayRelease == true
        info.frameworkVersion = frameworkVersion.orEmpty()
        info.frameworkInfo = frameworkInfo
        info.packages = packages
        info.md5 = fileMd5
        info.ftpkgUrl = ftpkgUrl
        info.ftpkgSha256 = ftpkgSha256
        info.wechatLoginInfo = wechatLoginInfo
        info.privacySettingType = privacySettingType
        info.preFetchUrl = preFetchUrl
        info.backgroundFetchUrl = backgroundFetchUrl
        info.appTag = appTag
        info.info = this.info
        info.extraData = extraData
        info.requestType = requestType
        info.projectType = projectType
        info.isLazyLoading = packageConfig?.isLazyLoading == true
        return info
    }

    companion object {
        const val PROJECT_TYPE_APPLET = 0
        const val PROJECT_TYPE_GAME = 1
        const val PROJECT_TYPE_OFFLINE_WEB = 2
        const val PROJECT_TYPE_COMPONENT = 3
    }
}
