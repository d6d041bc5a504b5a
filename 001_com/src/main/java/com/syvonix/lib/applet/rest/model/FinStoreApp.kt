package com.syvonix.lib.applet.rest.model

import com.google.gson.JsonElement
import com.syvonix.lib.applet.cache.AppletStore
import com.syvonix.lib.applet.db.entity.FinApplet
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.store.FinAppletType

/**
 * An applet version as the store server describes it.
 */
data class FinStoreApp(
    val appId: String?,
    val buildInfo: String?,
    val appName: String?,
    val coreDescription: String?,
    val createdBy: String?,
    val developerStatus: Int?,
    val createdTime: Long?,
    val groupId: String?,
    val customData: CustomData?,
    val version: String?,
    val sequence: Int?,
    val logo: String?,
    val status: String?,
    val groupName: String?,
    val inGrayRelease: Boolean?,
    val frameworkVersion: String?,
    val thumbnail: String?,
    val wechatLoginInfo: WechatLoginInfo?,
    val appTag: List<String>?,
    val privacySettingType: Int?,
    val extInfo: JsonElement?,
    val projectType: Int?,
    val preFetchUrl: String?,
    val backgroundFetchUrl: String?
) {

    /**
     * The stored form of this version; the use counts of the stored applet of the same id and
     * type carry over.
     */
    fun toFinApplet(
        requestType: String?,
        codeId: String?,
        appletStore: AppletStore,
        appType: String?,
        apiServer: String?,
        extraData: Map<String, Any>?,
        hashcode: String?
    ): FinApplet {
        val applet = FinApplet()
        applet.id = appId.orEmpty()
        applet.codeId = codeId
        applet.appletType = appType
        applet.name = appName
        applet.icon = logo
        applet.thumbnail = thumbnail
        applet.description = customData?.detailDescription
        applet.coreDescription = coreDescription
        applet.versionDescription = customData?.versionDescription
        applet.version = version
        applet.sequence = sequence ?: -1
        applet.groupId = groupId
        applet.groupName = groupName
        applet.createdBy = createdBy
        applet.createdTime = createdTime
        applet.developerStatus = developerStatus
        applet.inGrayRelease = inGrayRelease
        applet.frameworkVersion = frameworkVersion
        val sourceFile = customData?.sourceFile?.firstOrNull()
        applet.url = sourceFile?.fileUrl
        applet.fileMd5 = sourceFile?.fileMd5
        applet.packages = sourceFile?.packages
        applet.packageConfig = sourceFile?.packageConfig
        applet.ftpkgUrl = sourceFile?.ftpkgUrl
        applet.ftpkgSha256 = sourceFile?.ftpkgSha256
        applet.wechatLoginInfo = wechatLoginInfo
        applet.appTag = appTag
        applet.privacySettingType = privacySettingType
        applet.preFetchUrl = preFetchUrl
        applet.backgroundFetchUrl = backgroundFetchUrl
        applet.projectType = projectType
        applet.info = mapOf("finStoreApp" to gSon.toJson(this))
        applet.extraData = extraData
        applet.apiUrl = apiServer
        applet.hashcode = hashcode
        applet.requestType = requestType
        val type = appType?.let { runCatching { FinAppletType.parse(it) }.getOrNull() }
        type?.let { appletStore.load(applet.id, it) }?.let {
            applet.timeLastUsed = it.timeLastUsed
            applet.numberUsed = it.numberUsed
        }
        return applet
    }
}
