/*
 * Config entity holding a URL and a mutable value, with FieldIndex numbering the two fields 1 and
 * 2.
 */
package com.heytap.okhttp.extension.gslbconfig

import com.heytap.annotation.Keep
import com.heytap.nearx.tangramconfig.anotation.FieldIndex

@Keep
data class GslbEntity(
        @FieldIndex(index = 1)
        val url: String = "",
        @FieldIndex(index = 2)
        var gslbValue: String = ""
)
