/*
 * Declares a logging interface with level methods that take a message and varargs arguments, plus
 * operations for tagging, raw priority, event entries, objects, throwables and flushing.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface TaggedLogger {
    void fatal(@NonNull String msg, @Nullable Object... args);

    void logEntry(@NonNull LogEvent logEvent);

    void setDefaultTag(@Nullable String defaultTag);

    void logPriority(int priority, @Nullable String tag, @Nullable String message, @Nullable Throwable t);

    void debug(@NonNull String msg, @Nullable Object... args);

    void error(@NonNull String msg, @Nullable Object... args);

    void verbose(@NonNull String msg, @Nullable Object... args);

    void logObject(@Nullable Object message);

    /**
     * Returns a logger for the given tag, which may be null.
     */
    TaggedLogger tag(@Nullable String tag);

    void logMessage(@Nullable String message);

    void logThrowable(@Nullable Throwable t, @NonNull String msg, @Nullable Object... args);

    void flush();

    void warn(@NonNull String msg, @Nullable Object... args);

    void info(@NonNull String msg, @Nullable Object... args);
}
