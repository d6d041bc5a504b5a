package app.core.v100800;

/** The outcome of an AsyncResultTask: a value, or the exception it failed with. */
public final class AsyncResult {
    public Object value;
    public Exception exception;
}
