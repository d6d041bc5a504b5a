/*
 * Holds seven required values that cannot be reassigned: six strings plus the isSubpackagesLoad
 * flag, with value equality and copy from the data class.
 */
package com.syvonix.lib.applet.model

data class FinAppStreamLoadUnzippedInfo(
        val appId: String,
        val packName: String,
        val appType: String,
        val appVersion: String,
        val appMd5: String,
        val appFtpkgSha256: String,
        val isSubpackagesLoad: Boolean)
