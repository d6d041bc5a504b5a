package app.core

/**
 * What a coroutine wait runs when it ends by cancellation (kotlinx.coroutines keeps its own internal);
 * DisposeOnCancel is one.
 */
internal abstract class CancelHandler {
    abstract fun invoke(cause: Throwable?)
}
