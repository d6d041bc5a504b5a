/*
 * Holds one host record with its country or region code, host, area and tag, plus a mutable state;
 * FieldIndex numbers the four string fields.
 */
package com.heytap.nearx.tangramconfig

import com.heytap.nearx.tangramconfig.anotation.FieldIndex

data class AreaHostEntity(
    /* 国家码或地区码*/
    @FieldIndex(index = 2)
    val countryCode: String? = "",

    @FieldIndex(index = 1)
    /* 域名*/
    val host: String = "",

    @FieldIndex(index = 3)
    /*区域*/
    val area: String = "",

    @FieldIndex(index = 4)
    /*标识*/
    val tag: String = "",

    /**
     * 状态  默认状态
     */
    var state: Int = 0
) {

    /**
     * Builds an entity without a tag by passing an empty tag to the primary constructor.
     */
    constructor(countryCode: String? = "", host: String = "", area: String = "", state: Int = 0) : this(
        countryCode,
        host,
        area,
        "",
        state
    )
}
