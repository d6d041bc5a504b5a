package com.oplus.recent.model

/**
 * 最近观看节目实体。
 *
 *  - description/categories/certifyType/certifySubject 缺省为空串。
 */
data class RecentProgramRecord(
    val platformType: Int,
    val programName: String,
    val programId: String,
    val iconUrl: String,
    val jumpLinks: String,
    val enterTimeMs: Long,
    val exitTimeMs: Long,
    val description: String = "",
    val categories: String = "",
    val certifyType: String = "",
    val certifySubject: String = ""
)
