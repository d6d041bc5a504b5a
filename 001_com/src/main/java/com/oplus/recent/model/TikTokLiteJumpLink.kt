/*
 * Wraps one URL as an IJumpLink whose getJumpType always returns JumpType.TikTokLiteLink.
 */
package com.oplus.recent.model

data class TikTokLiteJumpLink(
    val jumpLinkUrl: String
) : IJumpLink {
    override fun getJumpType(): JumpType = JumpType.TikTokLiteLink
}
