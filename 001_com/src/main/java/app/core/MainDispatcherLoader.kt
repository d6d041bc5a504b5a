/*
 * Turns a failure to get the Main coroutine dispatcher into an exception. Because
 * FAST_SERVICE_LOADER_ENABLED is false, createMissingDispatcher never returns: it rethrows the
 * given cause, or else throws the IllegalStateException from throwMissingMainDispatcher.
 * tryCreateDispatcher sends any Throwable from a factory down that path.
 */
package app.core

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.internal.MainDispatcherFactory

const val FAST_SERVICE_LOADER_PROPERTY = "kotlinx.coroutines.fast.service.loader"

/**
 * Because this is false, createMissingDispatcher always takes its throwing branch.
 */
@JvmField
val FAST_SERVICE_LOADER_ENABLED = false

internal fun createMissingDispatcher(cause: Throwable? = null, errorHint: String? = null): MissingMainDispatcher {
    if (FAST_SERVICE_LOADER_ENABLED) {
        return MissingMainDispatcher(cause, errorHint)
    } else {
        // The original cause is rethrown unchanged, and errorHint is not used on this branch.
        if (cause != null) throw cause
        throwMissingMainDispatcher()
    }
}

@InternalCoroutinesApi
internal val MainCoroutineDispatcher.isMissing: Boolean get() = immediate is MissingMainDispatcher

internal fun initialize() {}

fun throwMissingMainDispatcher(): Nothing {
    throw IllegalStateException(
        "Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, " +
                "e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'"
    )
}

@InternalCoroutinesApi
internal fun MainDispatcherFactory.tryCreateDispatcher(factories: List<MainDispatcherFactory>): MainCoroutineDispatcher {
    return try {
        this.createDispatcher(factories)
    } catch (t: Throwable) {
        createMissingDispatcher(t, this.hintOnError())
    }
}
