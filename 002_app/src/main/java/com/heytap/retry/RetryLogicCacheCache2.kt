/*
 * Creates a fresh, empty concurrent map from string keys to weak RetryLogic references each time
 * it is invoked, as a no-argument factory.
 */
package com.heytap.retry

import app.core.v100800.NoArgFunction
import app.core.v100800.RetryLogic
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.internal.Lambda

private object RetryLogicCacheCache2 : Lambda<ConcurrentHashMap<String, WeakReference<RetryLogic>>>(0),
    NoArgFunction<ConcurrentHashMap<String, WeakReference<RetryLogic>>> {
    override fun invoke(): ConcurrentHashMap<String, WeakReference<RetryLogic>> {
        return ConcurrentHashMap<String, WeakReference<RetryLogic>>()
    }
}
