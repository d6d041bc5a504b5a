/*
 * Wraps a throwable in a new WrappedThrowable; the class holds no state, and its constructors do
 * nothing.
 */
package app.core.v100800;

public final class ThrowableWrapper {
    public static WrappedThrowable wrap(Throwable throwable) {
        WrappedThrowable wrappedThrowable = new WrappedThrowable(throwable);
        ThrowableWrapper instance = WrapperHolder.instance;
        return wrappedThrowable;
    }

    public ThrowableWrapper(int i) {
        this();
    }

    private ThrowableWrapper() {
    }
}
