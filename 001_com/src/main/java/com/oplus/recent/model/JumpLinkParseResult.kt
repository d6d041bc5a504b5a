/*
 * Parse outcome in which only success is required; jumpLinks defaults to empty and errMsg to null.
 */
package com.oplus.recent.model

data class JumpLinkParseResult(
    val success: Boolean,  // 是否解析成功
    val jumpLinks: List<IJumpLink> = emptyList(),  // 解析结果
    val errMsg: String? = null  // 解析错误信息
)
