/*
 * Quick-app jump target holding a package, an app id, a URL and a nullable minimum quick-app
 * version.
 */
package com.oplus.recent.model

data class QuickAppJumpLink(
    val jumpAppPackage: String,
    val jumpAppId: String,
    val jumpLinkUrl: String,
    val minQuickAppVersion: String?
) : IJumpLink {
    override fun getJumpType(): JumpType = JumpType.QuickApp
}
