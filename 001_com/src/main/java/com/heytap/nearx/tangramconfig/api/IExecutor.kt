/*
 * Runs work synchronously through execute or asynchronously through enqueue, and supports
 * cancellation.
 */
package com.heytap.nearx.tangramconfig.api

import java.io.IOException

interface IExecutor<In, Out> {

    fun isExecuted(): Boolean

    @Throws(IOException::class)
    fun execute(): Out

    fun enqueue(callback: Callback<Out>)

    fun cancel()
}
