package app.core;

import android.util.Log;

/**
 * The shared printer LogAdapter writes through by default: each line goes to logcat at its priority and tag.
 */
public final class LogPrinterProvider {
    private static final LogPrinterProvider INSTANCE = new LogPrinterProvider();

    private final LogSink2 printer = new LogSink2() {
        @Override
        public void log(int level, String tag, String message) {
            Log.println(level, tag == null ? "Logger" : tag, message); // "Logger" when no tag is given: chosen here
        }
    };

    public static LogPrinterProvider getInstance() {
        return INSTANCE;
    }

    public LogSink2 getPrinter() {
        return printer;
    }
}
