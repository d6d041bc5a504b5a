/*
 * One processing step for a config ID; process yields Out and may throw IOException.
 */
package com.oplus.nearx.cloudconfig.api

import java.io.IOException

internal interface ICloudStepTask<In, Out> {

    fun configId(): String

    @Throws(IOException::class)
    fun process(): Out

}
