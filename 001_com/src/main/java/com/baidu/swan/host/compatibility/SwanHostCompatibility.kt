/*
 * Adds a preview check to the host-provided compatibility delegate by turning the integer host
 * environment value from SwanAppDebugUtil into a boolean.
 */
package com.baidu.swan.host.compatibility

import com.baidu.swan.apps.extcore.debug.DebugDataHelper
import com.baidu.swan.apps.prepose.util.SwanAppDebugUtil

/**
 * [ISwanHostCompatibility] 的实现类来自宿主
 */
object SwanHostCompatibility : ISwanHostCompatibility.Delegating(Ioc.impl()) {
    /**
     * 根据开发者设置 获取 宿主 是否允许预览
     */
    fun isSwanPreviewAllowed(): Boolean {
        return DebugDataHelper.intToBoolean(SwanAppDebugUtil.getPmsHostEnv())
    }
}
