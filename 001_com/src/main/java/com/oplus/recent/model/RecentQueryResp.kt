package com.oplus.recent.model

/**
 * 最近观看查询响应。
 */
data class RecentQueryResp(
    val queryErrorCode: Int = 0,
    val queryErrorMessage: String? = null,
    val records: List<RecentProgramRecord> = emptyList(),
    val extras: String? = null
)
