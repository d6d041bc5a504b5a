package com.heytap.retry

import app.core.v100800.RetryLogic
import kotlin.jvm.internal.Lambda

/**
 * Takes a list argument and returns Unit; the only effect is reading the class of the held
 * RetryLogic.
 */
private class RetryLogicSetCloudConfigCtrl2(
    private val retryLogic: RetryLogic
) : Lambda<Unit>(1), Function1<List<Any>, Unit> {
    override fun invoke(arg: List<Any>) {
        // Only touches the owning RetryLogic; the list itself is not used.
        retryLogic.javaClass
    }
}
