package com.syvonix.lib.applet.rest.model

/**
 * One package file of an applet version.
 */
data class SourceFile(
    val fileUrl: String?,
    val name: String?,
    val fileMd5: String?,
    val packages: List<Package>?,
    val packageConfig: PackageConfig?,
    val ftpkgUrl: String?,
    val ftpkgSha256: String?
)
