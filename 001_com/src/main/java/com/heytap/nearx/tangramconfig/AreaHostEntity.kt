/*
 * One country or area host entry: index-annotated countryCode, host, area and tag, plus a mutable
 * state that starts as STATE_UNMATCHED.
 */
package com.heytap.nearx.tangramconfig

import com.heytap.nearx.tangramconfig.anotation.FieldIndex

internal data class AreaHostEntity(
        @FieldIndex(index = 2)
        val countryCode: String? = "",
        @FieldIndex(index = 1)
        val host: String = "",
        @FieldIndex(index = 3)
        val area: String = "",
        @FieldIndex(index = 4)
        val tag: String = "",
        var state: Int = DynamicAreaHost.STATE_UNMATCHED
) {
    /**
     * Takes no tag and passes an empty one to the primary constructor.
     */
    constructor(
            countryCode: String? = "",
            host: String = "",
            area: String = "",
            state: Int = DynamicAreaHost.STATE_UNMATCHED
    ) : this(countryCode, host, area, "", state)
}
