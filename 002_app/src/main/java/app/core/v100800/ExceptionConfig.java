package app.core.v100800;

/**
 * The module a crash collector works for.
 */
public final class ExceptionConfig {
    public long moduleId;
    public ExceptionCallback exceptionCallback;
}
