/*
 * One retry rule from cloud config: a host and its retry count, both kept as strings.
 */
package com.heytap.okhttp.extension.retry

import com.heytap.annotation.Keep
import com.heytap.nearx.tangramconfig.anotation.FieldIndex

@Keep
data class RetryEntity(
    @FieldIndex(index = 1)
    val retryUrl: String = "",
    @FieldIndex(index = 2)
    val retryCount: String = ""
)
