/*
 * Single-method sink that takes a log level, an optional tag and a message.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface LogSink2 {

    void log(int level, @Nullable String tag, @NonNull String message);
}
