/*
 * Disposes the wrapped handle when invoked as a cancel handler, ignoring the cause.
 */
package app.core

internal class DisposeOnCancel(
    private val handle: Disposable
) : CancelHandler() {
    override fun invoke(cause: Throwable?) {
        handle.dispose()
    }
}
