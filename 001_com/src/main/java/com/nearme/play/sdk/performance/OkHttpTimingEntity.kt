/*
 * Extends the shared entity with per-phase network timings (DNS, TCP, SSL and time to first byte)
 * as averages and peaks, plus the URL-encoded address recorded at the peak, all as strings.
 */
package com.nearme.play.sdk.performance

class OkHttpTimingEntity(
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
    val avgDnsTime: String,
    val avgTcpTime: String,
    val avgSslTime: String,
    val avgTtfTime: String,
    val peakDnsTime: String,
    val peakTcpTime: String,
    val peakSslTime: String,
    val peakTtfTime: String,
    val peakUrl: String
) : PerformanceEntity(
    type, gamePkg, average, peak, abnormalityCount, totalCount,
    usedTime, phoneLevel, warningLine, intervalCounts, varianceValue
)
