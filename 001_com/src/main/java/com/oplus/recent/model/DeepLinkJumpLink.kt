/*
 * Deep-link jump target with the same fields as ActionJumpLink, but reporting JumpType.DeepLink.
 */
package com.oplus.recent.model

data class DeepLinkJumpLink(
    val jumpAppPackage: String,
    val jumpLinkUrl: String,
    val minAppVersion: String?
) : IJumpLink {
    override fun getJumpType(): JumpType = JumpType.DeepLink
}
