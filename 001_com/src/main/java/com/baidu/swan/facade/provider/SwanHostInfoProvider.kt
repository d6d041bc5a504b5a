/*
 * Builds a Bundle holding the search header message that SwanMeta produces for the current Swan
 * instance, under the key SwanHostInfo reads when parsing it.
 */
package com.baidu.swan.facade.provider

import android.os.Bundle

import com.baidu.swan.apps.runtime.Swan
import com.baidu.swan.host.core.SwanHostInfo
import com.baidu.swan.meta.ioc.SwanMeta

/**
 * CreateSwanHostInfo
 */
object SwanHostInfoProvider {
    fun createSwanHostInfo(): Bundle {
        val hostInfoBundle = Bundle()
        hostInfoBundle.putString(
            SwanHostInfo.KEY_SWAN_SEARCH_HEADER_MSG,
            SwanMeta.getSwanSearchMsg(Swan.get())
        )
        return hostInfoBundle
    }
}
