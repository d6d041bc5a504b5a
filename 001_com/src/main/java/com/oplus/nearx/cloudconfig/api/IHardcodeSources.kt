/*
 * Supplies locally saved config data as a byte array, possibly throwing IOException.
 */
package com.oplus.nearx.cloudconfig.api

import java.io.IOException

interface IHardcodeSources {

    /**
     * @description 提供code资源的本地保存配置文件byte数组
     */
    @Throws(IOException::class)
    fun sourceBytes(): ByteArray
}
