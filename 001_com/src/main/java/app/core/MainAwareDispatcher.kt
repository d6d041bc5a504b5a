package app.core

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.InternalCoroutinesApi

abstract class MainAwareDispatcher : CoroutineDispatcher() {
    abstract val immediate: MainAwareDispatcher

    override fun toString(): String = describeMainDispatcher() ?: "${simpleName(this)}@${hexAddress(this)}"

    @InternalCoroutinesApi
    fun describeMainDispatcher(): String? = when (this) {
        AppDispatchers.main -> "Dispatchers.Main"
        try {
            AppDispatchers.main.immediate
        } catch (e: UnsupportedOperationException) {
            null
        } -> "Dispatchers.Main.immediate"
        else -> null
    }

    /**
     * Checks the argument but returns this same dispatcher, not a limited one.
     */
    override fun limitedParallelism(parallelism: Int) : CoroutineDispatcher = apply {
        checkParallelism(parallelism)
    }
}
