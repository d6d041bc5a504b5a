/*
 * Adapts a LogSink2 to the LogHandler interface; the sink comes from LogPrinterProvider by
 * default, or from the caller.
 */
package app.core;

import dagger.internal.Preconditions;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Forwards every message to a LogSink2 and never filters by priority or tag.
 */
public class LogAdapter implements LogHandler {

    @NonNull
    public final LogSink2 logger;

    public LogAdapter() {
        this.logger = LogPrinterProvider.getInstance().getPrinter();
    }

    public LogAdapter(@NonNull LogSink2 logger) {
        // Fails fast on a null sink, so log never has to check for one.
        this.logger = Preconditions.checkNotNull(logger);
    }

    @Override
    public boolean isLoggable(int priority, @Nullable String tag) {
        return true;
    }

    @Override
    public void log(int priority, @Nullable String tag, @NonNull String message) {
        logger.log(priority, tag, message);
    }
}
