package com.syvonix.lib.applet.model

/**
 * What version of an applet is unzipped in its source directory, kept beside it as JSON.
 */
data class FinAppUnzippedInfo(
    val appId: String,
    val appType: String,
    val appVersion: String,
    val appMd5: String,
    val appFtpkgSha256: String,
    val isSubpackagesLoad: Boolean
)
