package com.heytap.nearx.tangramconfig.api

import com.heytap.nearx.tangramconfig.env.AreaEnv
import com.heytap.nearx.tangramconfig.impl.FixedAreaCodeHost

/**
 * Server areas; each has its own config host.
 */
enum class AreaCode {
    CN,
    SEA;

    fun host(): String = when (this) {
        CN -> AreaEnv.cnUrl()
        SEA -> AreaEnv.configUrl("sg")
    }

    fun areaHost(): AreaHost = FixedAreaCodeHost(areaUrl())
}
