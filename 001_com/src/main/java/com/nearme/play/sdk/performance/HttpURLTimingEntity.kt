/*
 * Extends the generic performance record with peakUrl, the encoded URL of the slowest request,
 * passing every other field to PerformanceEntity unchanged.
 */
package com.nearme.play.sdk.performance

class HttpURLTimingEntity(
    type: String,
    gamePkg: String,
    average: String,
    peak: String,
    abnormalityCount: String,
    totalCount: String,
    usedTime: String,
    phoneLevel: String,
    warningLine: String,
    intervalCounts: String,
    varianceValue: Float?,
    val peakUrl: String,
) : PerformanceEntity(
    type, gamePkg, average, peak, abnormalityCount, totalCount, usedTime, phoneLevel, warningLine, intervalCounts, varianceValue
)
