/*
 * Common JSON-serialized record of one monitor's aggregated statistics, all as strings except an
 * optional variance.
 */
package com.nearme.play.sdk.performance

open class PerformanceEntity(
    val type: String,
    val gamePkg: String,
    val average: String,
    val peak: String,
    val abnormalityCount: String,
    val totalCount: String,
    val usedTime: String,
    val phoneLevel: String,
    val warningLine: String,
    val intervalCounts: String,
    val varianceValue: Float? = null
)
