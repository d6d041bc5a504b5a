/*
 * Requires an app id, while path and minimum WeChat version may be null; its type is always
 * WechatMiniApp.
 */
package com.oplus.recent.model

data class WechatMiniAppJumpLink(
    val jumpAppId: String,
    val jumpAppPath: String?,
    val minWeChatVersion: String?
) : IJumpLink {
    override fun getJumpType(): JumpType = JumpType.WechatMiniApp
}
