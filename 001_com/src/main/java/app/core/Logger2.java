package app.core;

import com.oplus.webcontainer.basic.utils.log.Logger;

/**
 * The web pages' log: messages go to the web container's {@link Logger}, formatted with the
 * given arguments.
 */
public final class Logger2 {

    private Logger2() {
    }

    public static void debug(String tag, String format, Object... args) {
        Logger.d(tag, format, args);
    }

    public static void info(String tag, String format, Object... args) {
        Logger.i(tag, format, args);
    }

    public static void error(String tag, Throwable throwable) {
        Logger.e(tag, throwable);
    }
}
