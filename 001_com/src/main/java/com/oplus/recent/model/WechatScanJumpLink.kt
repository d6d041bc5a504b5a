/*
 * Has the same three fields as WechatPayJumpLink; only getJumpType differs, returning
 * JumpType.WechatScan.
 */
package com.oplus.recent.model

data class WechatScanJumpLink(
    val jumpAppPackage: String,
    val jumpLinkUrl: String,
    val minWeChatVersion: String?
) : IJumpLink {
    override fun getJumpType(): JumpType = JumpType.WechatScan
}
