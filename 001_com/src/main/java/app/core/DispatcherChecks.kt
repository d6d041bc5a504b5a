@file:JvmName("DispatcherChecks")

package app.core

/**
 * What MainAwareDispatcher prints and checks (kotlinx.coroutines keeps its own internal).
 */
internal fun simpleName(value: Any): String = value::class.java.simpleName

internal fun hexAddress(value: Any): String = Integer.toHexString(System.identityHashCode(value))

internal fun checkParallelism(parallelism: Int) {
    require(parallelism >= 1) { "Expected positive parallelism level, but got $parallelism" }
}
