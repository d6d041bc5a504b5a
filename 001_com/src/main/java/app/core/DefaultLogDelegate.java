package app.core;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;

/**
 * Logger8's default delegate: writes each call to android.util.Log under its tag (the default tag, or the one
 * given to tag()).
 */
public class DefaultLogDelegate implements TaggedLogger {
    private static final String DEFAULT_TAG = "Logger";

    private String defaultTag;

    public DefaultLogDelegate() {
        this(DEFAULT_TAG);
    }

    DefaultLogDelegate(String tag) {
        defaultTag = tag == null ? DEFAULT_TAG : tag;
    }

    private static String format(String msg, Object... args) {
        return args == null || args.length == 0 ? msg : String.format(msg, args);
    }

    @Override
    public void fatal(@NonNull String msg, @Nullable Object... args) {
        logPriority(Log.ASSERT, null, format(msg, args), null);
    }

    @Override
    public void logEntry(@NonNull LogEvent logEvent) {
        logPriority(Log.INFO, null, String.valueOf(logEvent), null);
    }

    @Override
    public void setDefaultTag(@Nullable String defaultTag) {
        this.defaultTag = defaultTag == null ? DEFAULT_TAG : defaultTag;
    }

    @Override
    public void logPriority(int priority, @Nullable String tag, @Nullable String message, @Nullable Throwable t) {
        String text = message == null ? "" : message;
        if (t != null) {
            text = text + '\n' + Log.getStackTraceString(t);
        }
        Log.println(priority, tag == null ? defaultTag : tag, text);
    }

    @Override
    public void debug(@NonNull String msg, @Nullable Object... args) {
        logPriority(Log.DEBUG, null, format(msg, args), null);
    }

    @Override
    public void error(@NonNull String msg, @Nullable Object... args) {
        logPriority(Log.ERROR, null, format(msg, args), null);
    }

    @Override
    public void verbose(@NonNull String msg, @Nullable Object... args) {
        logPriority(Log.VERBOSE, null, format(msg, args), null);
    }

    @Override
    public void logObject(@Nullable Object message) {
        String text = message instanceof Object[] ? Arrays.deepToString((Object[]) message) : String.valueOf(message);
        logPriority(Log.DEBUG, null, text, null);
    }

    @Override
    public TaggedLogger tag(@Nullable String tag) {
        return new DefaultLogDelegate(tag);
    }

    @Override
    public void logMessage(@Nullable String message) {
        logPriority(Log.DEBUG, null, message, null);
    }

    @Override
    public void logThrowable(@Nullable Throwable t, @NonNull String msg, @Nullable Object... args) {
        logPriority(Log.ERROR, null, format(msg, args), t);
    }

    @Override
    public void flush() {
    }

    @Override
    public void warn(@NonNull String msg, @Nullable Object... args) {
        logPriority(Log.WARN, null, format(msg, args), null);
    }

    @Override
    public void info(@NonNull String msg, @Nullable Object... args) {
        logPriority(Log.INFO, null, format(msg, args), null);
    }
}
