package com.oplus.recent.model

/**
 * 静态通知执行结果。
 */
data class RecentStaticNotifyResult(
    val success: Boolean,
    val errorMessage: String? = null
)
