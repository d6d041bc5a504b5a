/*
 * Static entry point that routes debug, warning and error messages to a replaceable Lottie logger,
 * which is a DefaultLogger until setLogger is called.
 */
package app.core;

import com.airbnb.lottie.LottieLogger;

public class LogFacade {

    /**
     * Shared by every caller; if setLogger is passed null, later logging calls throw
     * NullPointerException.
     */
    public static LottieLogger sLogger = new DefaultLogger();

    public static void setLogger(LottieLogger logger) {
        sLogger = logger;
    }

    public static void debug(String msg) {
        sLogger.debug(msg);
    }

    public static void debugWithThrowable(String msg, Throwable throwable) {
        sLogger.debug(msg, throwable);
    }

    public static void warning(String msg) {
        sLogger.warning(msg);
    }

    public static void warningWithThrowable(String msg, Throwable throwable) {
        sLogger.warning(msg, throwable);
    }

    public static void errorWithThrowable(String msg, Throwable throwable) {
        sLogger.error(msg, throwable);
    }
}
