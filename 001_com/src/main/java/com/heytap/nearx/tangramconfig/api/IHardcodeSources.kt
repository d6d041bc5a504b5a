package com.heytap.nearx.tangramconfig.api

import java.io.IOException

/**
 * Description: hardCode config sources
 */
interface IHardcodeSources {
    /**
     * May read from disk or assets, so callers must handle IOException.
     */
    @Throws(IOException::class)
    fun sourceBytes(): ByteArray
}
