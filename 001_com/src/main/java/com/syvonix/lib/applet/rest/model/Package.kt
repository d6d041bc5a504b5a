package com.syvonix.lib.applet.rest.model

/**
 * One (sub)package of an applet: its file, the pages under its root, and whether it loads on its
 * own. password is set once the package is downloaded, for encrypted packages; subpackages are
 * the packages under a root package (nothing fills them yet).
 */
data class Package(
    val fileMd5: String?,
    val fileUrl: String?,
    val filename: String?,
    val ftpkgUrl: String?,
    val ftpkgSha256: String?,
    val independent: Boolean?,
    val name: String?,
    val pages: List<String>?,
    val root: String?
) {
    var password: String? = null
    var subpackages: List<Package>? = null
}
