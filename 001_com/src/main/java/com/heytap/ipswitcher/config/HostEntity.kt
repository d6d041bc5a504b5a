package com.heytap.ipswitcher.config

import com.heytap.nearx.tangramconfig.anotation.FieldIndex

/** One row of the IPv6 switcher config: a host and its ip strategy name. */
data class HostEntity(
    @FieldIndex(index = 1)
    val host: String = "",
    @FieldIndex(index = 2)
    val strategy: String = ""
)
