package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A log output that says whether it takes a line of a priority and tag, and takes it (LogAdapter implements it).
 */
public interface LogHandler {
    boolean isLoggable(int priority, @Nullable String tag);

    void log(int priority, @Nullable String tag, @NonNull String message);
}
