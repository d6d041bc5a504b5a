/*
 * Wraps a continuation under a separate task context. resumeWith forwards straight to the
 * delegate, getContext returns the stored context, and getCallerFrame exposes the delegate only
 * when it is itself a StackFrame, else null.
 */
package app.core.v100800;

public final class DelegatingContinuation implements Continuation, StackFrame {
    public final Continuation delegate;
    public final TaskContext context;

    public DelegatingContinuation(Continuation continuation, TaskContext TaskContext) {
        this.delegate = continuation;
        this.context = TaskContext;
    }

    @Override
    public final StackFrame getCallerFrame() {
        Continuation continuation = this.delegate;
        return continuation instanceof StackFrame ? (StackFrame) continuation : null;
    }

    @Override
    public final TaskContext getContext() {
        return this.context;
    }

    @Override
    public final void resumeWith(Object obj) {
        this.delegate.resumeWith(obj);
    }
}
