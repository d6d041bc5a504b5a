package com.syvonix.lib.applet.rest.model

/**
 * The developer-defined part of an applet version.
 */
data class CustomData(
    val detailDescription: String?,
    val sourceFile: List<SourceFile>?,
    val versionDescription: String?,
    val appRuntimeDomain: AppRuntimeDomain?,
    val menuInfo: MenuInfo?,
    val privacySetting: PrivacySetting?,
    val apiInfo: List<Api>?
)
