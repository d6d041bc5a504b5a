/*
 * Wraps one URL as an IJumpLink whose getJumpType always returns JumpType.TikTokLink.
 */
package com.oplus.recent.model

data class TikTokJumpLink(
    val jumpLinkUrl: String
) : IJumpLink {
    override fun getJumpType(): JumpType = JumpType.TikTokLink
}
