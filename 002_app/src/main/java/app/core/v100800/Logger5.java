/*
 * Forwards logs and error logs to Logger2 only while the static sink is non-null. The sink only
 * gates output and is never written to.
 */
package app.core.v100800;

public final class Logger5 {
    public static LogSink sink;

    public static final Logger5 INSTANCE = new Logger5();

    private Logger5() {
    }

    public static void log(String tag, String msg) {
        if (sink != null) {
            Logger2.log(tag, msg);
        }
    }

    public static void logError(String tag, String msg, Throwable throwable) {
        if (sink != null) {
            Logger2.logError(tag, msg, throwable);
        }
    }
}
