package com.platform.usercenter.common.util

/**
 * Hands the result of a block run through AcThreadPoolUtils.runInBlock back to the waiting caller.
 */
interface Submitter<R> {
    fun submit(result: R?)
}
