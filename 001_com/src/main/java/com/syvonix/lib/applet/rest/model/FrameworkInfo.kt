package com.syvonix.lib.applet.rest.model

/**
 * A version of the applet framework (base library) and where to download it.
 */
data class FrameworkInfo(
    val version: String,
    val sequence: Int = 0,
    val downUrl: String? = null,
    val downMd5: String? = null,
    val ftpkgUrl: String? = null,
    val ftpkgSha256: String? = null
) {
    var password: String? = null
}
