package com.oplus.recent.model

/**
 * 静态通知请求体。
 */
class RecentStaticNotifyReq(
    val platformTypes: List<Int>,
    val extras: String? = null
)
