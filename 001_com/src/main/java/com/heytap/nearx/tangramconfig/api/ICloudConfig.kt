package com.heytap.nearx.tangramconfig.api

import com.heytap.nearx.tangramconfig.impl.FileServiceImpl

/**
 * What an app does with a config controller.
 */
interface ICloudConfig {
    fun checkUpdate(): Boolean
    fun <T : Any> create(service: Class<T>): T
    fun fileService(): FileServiceImpl
    fun notifyProductUpdated(newVersion: Int)
    fun notifyConditionDimenChanged(dimen: Int)
    fun productVersion(): Pair<String, Int>
    fun configCodeVersion(configCode: String): Pair<String, Int>
    fun destroy()
}
