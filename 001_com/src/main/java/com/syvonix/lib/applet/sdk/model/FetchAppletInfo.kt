/*
 * Carries the applet details that Gson reads from a JSON response, with each property bound to the
 * key in its SerializedName annotation. appId is the only non-null property, and every other one
 * is nullable, so callers must handle keys that are absent. extInfo stays a raw JsonElement, which
 * leaves its shape to whatever code reads it.
 */
package com.syvonix.lib.applet.sdk.model

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * As a data class it gets value-based equals, hashCode, toString and copy over every constructor
 * property, so two responses with equal fields compare equal.
 */
data class FetchAppletInfo(
    @SerializedName("appId")
    val appId: String,
    @SerializedName("appName")
    val appName: String?,
    @SerializedName("appDescription")
    val appDescription: String?,
    @SerializedName("fileMd5")
    val fileMd5: String?,
    @SerializedName("packages")
    val packages: List<FetchPackage>?,
    @SerializedName("ftpkgUrl")
    val ftpkgUrl: String?,
    @SerializedName("ftpkgSha256")
    val ftpkgSha256: String?,
    @SerializedName("packageConfig")
    val packageConfig: FetchPackageConfig?,
    @SerializedName("versionDescription")
    val versionDescription: String?,
    @SerializedName("whiteListDomains")
    val whiteListDomains: List<String>?,
    @SerializedName("blackListDomains")
    val blackListDomains: List<String>?,
    @SerializedName("menuInfo")
    val menuInfo: List<FetchMenuInfoItem>?,
    @SerializedName("apiInfo")
    val apiInfo: List<FetchApi>?,
    @SerializedName("appVersion")
    val appVersion: String?,
    @SerializedName("logo")
    val logo: String?,
    @SerializedName("groupName")
    val groupName: String?,
    @SerializedName("inGrayRelease")
    val inGrayRelease: Boolean?,
    @SerializedName("wechatLoginInfo")
    val wechatLoginInfo: FetchWechatLoginInfo?,
    @SerializedName("appTag")
    val appTag: List<String>?,
    @SerializedName("extInfo")
    val extInfo: JsonElement?,
    @SerializedName("projectType")
    val projectType: Int?,
    @SerializedName("preFetchUrl")
    val preFetchUrl: String?,
    @SerializedName("backgroundFetchUrl")
    val backgroundFetchUrl: String?
)
