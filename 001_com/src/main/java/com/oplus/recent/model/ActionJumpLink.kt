/*
 * Action-type jump target holding a package, a URL and an optional minimum app version.
 */
package com.oplus.recent.model

data class ActionJumpLink(
    val jumpAppPackage: String,
    val jumpLinkUrl: String,
    val minAppVersion: String?
) : IJumpLink {
    override fun getJumpType(): JumpType = JumpType.Action
}
