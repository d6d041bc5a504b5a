/*
 * A shared singleton handle that does nothing. dispose is a no-op, getParent returns null, and
 * childCancelled returns false for any cause.
 */
package app.core.v100800;

public final class NonDisposableHandle implements Disposable, ChildHandle {
    public static final NonDisposableHandle INSTANCE = new NonDisposableHandle();

    @Override
    public final boolean childCancelled(Throwable cause) {
        return false;
    }

    @Override
    public final void dispose() {
    }

    @Override
    public final Drawable2 getParent() {
        return null;
    }

    @Override
    public final String toString() {
        return "NonDisposableHandle";
    }

    private NonDisposableHandle() {
    }
}
