package app.core.v100800;

/**
 * Collects the crashes its module's callback claims.
 */
public final class ExceptionCollector {
    public ExceptionConfig config;

    /**
     * True when the configured callback claims the crash.
     */
    public boolean accept(Thread thread, Throwable throwable) {
        return config != null && config.exceptionCallback != null
                && config.exceptionCallback.filter(thread, throwable);
    }
}
