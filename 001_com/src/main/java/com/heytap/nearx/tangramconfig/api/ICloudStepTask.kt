/*
 * A work step for one config id whose process may throw IOException.
 */
package com.heytap.nearx.tangramconfig.api

import java.io.IOException

/**
 * Description: work step
 */
interface ICloudStepTask<in In, out Out> {
    fun configId(): String

    @Throws(IOException::class)
    fun process(): Out

}
