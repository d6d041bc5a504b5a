/*
 * Data class holding a sample ratio, an update period and an upload URL, tagged with FieldIndex 1
 * to 3.
 */
package com.heytap.okhttp.trace

import com.heytap.annotation.Keep
import com.heytap.nearx.tangramconfig.anotation.FieldIndex

@Keep
data class SampleRatioEntity(
    @field:FieldIndex(
        index = 1
    ) val sampleRatio: Int = 0,
    @field:FieldIndex(
        index = 2
    ) val updatePeriod: Int = 0,
    @field:FieldIndex(
        index = 3
    ) val uploadUrl: String = ""
)
