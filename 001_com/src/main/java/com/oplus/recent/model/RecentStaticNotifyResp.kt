package com.oplus.recent.model

/**
 * 静态通知响应。
 */
data class RecentStaticNotifyResp(
    val records: List<RecentProgramRecord>,
    val extras: String? = null
)
