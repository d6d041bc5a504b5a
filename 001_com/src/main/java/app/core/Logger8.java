package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Static logging facade that forwards every call to a replaceable
 * {@link TaggedLogger} delegate.
 */
public final class Logger8{

    /**
     * These levels match the android.util.Log priorities, VERBOSE 2 through ASSERT 7, for use with
     * logLine.
     */
    public final static int           LOG_LEVEL_VERBOSE = 2;
    public final static int           LOG_LEVEL_DEBUG   = 3;
    public final static int           LOG_LEVEL_INFO    = 4;
    public final static int           LOG_LEVEL_WARN    = 5;
    public final static int           LOG_LEVEL_ERROR   = 6;
    public final static int           LOG_LEVEL_ASSERT  = 7;

    /**
     * Every caller shares this single delegate, so replacing it redirects all logging.
     */
    @NonNull
    public static TaggedLogger delegate = new DefaultLogDelegate();

    private Logger8() {
    }

    public static void logEvent(@NonNull final LogEvent event) {
        delegate.logEntry(LogWrapper.checkNotNull(event));
    }

    public static void flush() {
        delegate.flush();
    }

    /**
     * @param obj obj
     */
    public static void logObject(@Nullable final Object obj) {
        delegate.logObject(obj);
    }

    /**
     * @param msg message to be written to log file
     * @param args arguments
     */
    public static void debug(@NonNull final String msg, @Nullable final Object... args) {
        delegate.debug(msg, args);
    }

    /**
     * @param msg message to be written to log file
     * @param args arguments
     */
    public static void error(@NonNull final String msg,
                             @Nullable final Object... args) {
        // Logged without a throwable. Use errorWithThrowable to attach one.
        delegate.logThrowable(null, msg, args);
    }

    /**
     * @param throwable an exception to log
     * @param msg       message to be written to log file
     * @param args      arguments
     */
    public static void errorWithThrowable(@Nullable final Throwable throwable,
                                          @NonNull final String msg,
                                          @Nullable final Object... args) {
        delegate.logThrowable(throwable, msg, args);
    }

    /**
     * @param msg message to be written to log file
     * @param args arguments
     */
    public static void info(@NonNull final String msg, @Nullable final Object... args) {
        delegate.info(msg, args);
    }

    public static void setTag(@Nullable final String tag) {
        delegate.setDefaultTag(tag);
    }

    /**
     * The level is passed through unchanged. Use the LOG_LEVEL constants above.
     */
    public static void logLine(final int level, @Nullable final String tag, @Nullable final String msg, @Nullable final Throwable t) {
        delegate.logPriority(level, tag, msg, t);
    }

    /**
     * Replaces the delegate that receives all log calls.
     *
     * @param d your own delegate
     */
    public static void setDelegate(@NonNull final TaggedLogger d) {
        // Null is rejected here, so the delegate is never left null.
        delegate = LogWrapper.checkNotNull(d);
    }

    /**
     *
     * @param tag tag to swap to
     * @return logger
     */
    public static TaggedLogger getDelegateFor(@Nullable final String tag) {
        // Returns whatever the delegate produces for this tag. The shared delegate itself is not
        // replaced.
        return delegate.tag(tag);
    }

    public static void verbose(@NonNull final String msg, @Nullable final Object... args) {
        delegate.verbose(msg, args);
    }

    public static void warn(@NonNull final String msg, @Nullable final Object... args) {
        delegate.warn(msg, args);
    }

    public static void wtf(@NonNull final String msg, @Nullable final Object... args) {
        delegate.fatal(msg, args);
    }

    public static void setLevelTag(@Nullable final String tag) {
        delegate.logMessage(tag);
    }
}
