/*
 * Jump-link kinds, each mapped to an integer code.
 */
package com.oplus.recent.model

/**
 * Codes skip 6, so Action has ordinal 5 but value 7.
 */
enum class JumpType(val value: Int) {
    DeepLink(1),
    QuickApp(2),
    H5(3),
    AliPayMiniApp(4),
    WechatMiniApp(5),
    Action(7),
    WechatPay(8),
    WechatScan(9),
    TikTokLink(10),
    TikTokLiteLink(11);
}
