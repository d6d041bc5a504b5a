package com.platform.usercenter.common.util

import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

/**
 * The submitter of one runInBlock call: stores the result and releases the waiting caller.
 */
internal class AcThreadPoolUtilsCompanionRunInBlockClosure<R>(
    private val result: AtomicReference<R?>,
    private val counter: CountDownLatch
) : Submitter<R> {
    override fun submit(result: R?) {
        this.result.set(result)
        counter.countDown()
    }
}
