/*
 * Runs work directly through execute or through enqueue with a Callback; isExecuted reports
 * whether it has already run.
 */
package com.oplus.nearx.cloudconfig.api

import java.io.IOException

internal interface IExecutor<In, Out> {
    @Throws(IOException::class)
    fun execute(): Out
    fun enqueue(callback: Callback<Out>)
    fun cancel()

    /**
     * 是否执行过了
     */
    fun isExecuted(): Boolean

}
