/*
 * AliPay mini-app jump target with a required link URL and a nullable minimum AliPay version.
 */
package com.oplus.recent.model

data class AliPayMiniAppJumpLink(
    val jumpLinkUrl: String,
    val minAliPayVersion: String?
) : IJumpLink {
    override fun getJumpType(): JumpType = JumpType.AliPayMiniApp
}
