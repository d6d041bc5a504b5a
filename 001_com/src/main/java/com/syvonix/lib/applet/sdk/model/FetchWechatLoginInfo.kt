/*
 * Gson-mapped model of WeChat login details: the original account id, links for profile
 * authorization, phone binding and payment pages, and an optional list of per-field authorization
 * links.
 */
package com.syvonix.lib.applet.sdk.model

import com.google.gson.annotations.SerializedName

data class FetchWechatLoginInfo(
    // 微信原始id
    @SerializedName("wechatOriginId") val wechatOriginId: String,
    // wx授权登录地址
    @SerializedName("profileUrl") val profileUrl: String,
    // 获取绑定手机号页面链接
    @SerializedName("phoneUrl") val phoneUrl: String,
    // 微信支付页面链接
    @SerializedName("paymentUrl") val paymentUrl: String,
    // 微信授权要素请求页面链接
    @SerializedName("extUrls") val extUrls: List<WeChatLoginInfoExtUrls>?
) {
    /**
     * Pairs one authorization field name with the page that requests it.
     */
    data class WeChatLoginInfoExtUrls(
        // 微信授权要素
        @SerializedName("fieldName") val fieldName: String,
        // 微信授权要素请求页面链接
        @SerializedName("pageUrl") val pageUrl: String
    )
}
