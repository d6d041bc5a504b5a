/*
 * Singleton continuation that reports the empty coroutine context and silently discards any result
 * passed to resumeWith.
 */
package app.core.v100800;

import kotlin.coroutines.EmptyCoroutineContext;

public final class EmptyContinuation implements Continuation<Object> {
    public static final EmptyContinuation instance = new EmptyContinuation();
    public static final EmptyCoroutineContext emptyContext = EmptyCoroutineContext.INSTANCE;

    @Override
    public final TaskContext getContext() {
        return emptyContext;
    }

    @Override
    public final void resumeWith(Object obj) {
    }

    private EmptyContinuation() {
    }
}
