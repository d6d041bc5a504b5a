/*
 * Pairs a required package name and URL with a nullable minimum WeChat version; its type is always
 * WechatPay.
 */
package com.oplus.recent.model

data class WechatPayJumpLink(
    val jumpAppPackage: String,
    val jumpLinkUrl: String,
    val minWeChatVersion: String?
) : IJumpLink {
    override fun getJumpType(): JumpType = JumpType.WechatPay
}
