package com.syvonix.lib.applet.rest.model

/**
 * The WeChat mini-program an applet is bound to, and the pages for profile, phone and payment.
 */
data class WechatLoginInfo(
    val wechatOriginId: String?,
    val profileUrl: String?,
    val phoneUrl: String?,
    val paymentUrl: String?,
    val extUrls: List<WeChatLoginInfoExtUrls>?
) {
    data class WeChatLoginInfoExtUrls(
        val fieldName: String?,
        val pageUrl: String?
    )
}
