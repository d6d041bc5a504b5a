package com.heytap.retry

import com.heytap.nearx.tangramconfig.anotation.FieldIndex

/** One row of the older retry config: a host and its retry count (as text). */
data class RetryEntity(
    @FieldIndex(index = 1)
    val host: String = "",
    @FieldIndex(index = 2)
    val retryCount: String = ""
)
