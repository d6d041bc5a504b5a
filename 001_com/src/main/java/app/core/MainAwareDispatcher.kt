/*
 * Base class for main-thread coroutine dispatchers that exposes an immediate variant and names
 * itself after the Dispatchers.Main entry it matches.
 */
package app.core

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalCoroutinesApi

abstract class MainAwareDispatcher : CoroutineDispatcher() {
    abstract val immediate: MainAwareDispatcher

    @OptIn(InternalCoroutinesApi::class)
    override fun toString(): String = describeMainDispatcher() ?: "${simpleName(this)}@${hexAddress(this)}"

    /**
     * Compares this against Dispatchers.Main, then against Dispatchers.Main.immediate. If
     * immediate throws UnsupportedOperationException, that branch value is null, which this never
     * equals, so the result is null and toString falls back to the simpleName and hexAddress form.
     */
    @InternalCoroutinesApi
    fun describeMainDispatcher(): String? = when (this) {
        Dispatchers.Main -> "Dispatchers.Main"
        try {
            Dispatchers.Main.immediate
        } catch (e: UnsupportedOperationException) {
            null
        } -> "Dispatchers.Main.immediate"
        else -> null
    }

    override fun limitedParallelism(parallelism: Int) : CoroutineDispatcher = apply {
        checkParallelism(parallelism)
    }
}
