/*
 * Routes static log calls to a pluggable ILog: setLog installs one, and getLogger falls back to
 * DEFAULT_LOG while none is set. The format overloads build the message with String.format, and
 * the two-argument overloads pass a single null throwable.
 */
package com.oplus.webcontainer.basic.utils.log;

public class Logger {

    private static final ILog DEFAULT_LOG = new DefaultLogImpl();

    private static ILog mLog;

    private static boolean sDebug = false;

    public static void d(String tag, String format, Object... args) {
        // A null or empty format returns without logging; otherwise d("T", "%d items", 3) logs "3
        // items" through d(String, String).
        if (format == null || format.isEmpty()) {
            return;
        }
        d(tag, String.format(format, args));
    }

    public static void e(String tag, String format, Object... args) {
        if (format == null || format.isEmpty()) {
            return;
        }
        e(tag, String.format(format, args));
    }

    public static void i(String tag, String format, Object... args) {
        if (format == null || format.isEmpty()) {
            return;
        }
        i(tag, String.format(format, args));
    }



    /**
     * The flag goes to whichever ILog is current now; a log installed later by setLog is not told
     * of it here, though isDebug still returns sDebug.
     */
    public static void setDebug(boolean debug) {
        sDebug = debug;
        Logger.getLogger().setDebug(debug);
    }

    public static void v(String tag, String content, Throwable... t) {
        ILog log = Logger.getLogger();
        if (log != null) {
            log.v(tag, content, t);
        }
    }

    public static void w(String tag, String format, Object... args) {
        if (format == null || format.isEmpty()) {
            return;
        }
        w(tag, String.format(format, args));
    }

    public static void d(String tag, String content, Throwable t) {
        ILog log = Logger.getLogger();
        if (log != null) {
            log.d(tag, content, t);
        }
    }

    public static void e(String tag, Throwable... t) {

        // The message is null, and a Throwable[] argument selects the Throwable varargs overload,
        // so the ILog receives t with no content.
        e(tag, null, t);
    }

    public static void i(String tag, String content, Throwable... t) {
        ILog log = Logger.getLogger();
        if (log != null) {
            log.i(tag, content, t);
        }
    }

    public static void w(String tag, String content, Throwable... t) {
        ILog log = Logger.getLogger();
        if (log != null) {
            log.w(tag, content, t);
        }
    }

    public static void e(String tag, String content) {
        // Wrapping null in an array makes the ILog see a t of length one holding null, the same
        // shape d(String, String) produces by passing a single null Throwable.
        e(tag, content, new Throwable[]{null});
    }

    public static void d(String tag, String content) {
        d(tag, content, (Throwable) null);
    }

    public static void e(String tag, String content, Throwable... t) {
        ILog log = Logger.getLogger();
        if (log != null) {
            log.e(tag, content, t);
        }
    }

    public static void i(String tag, String content) {
        i(tag, content, new Throwable[]{null});
    }

    public static void w(String tag, String content) {
        w(tag, content, new Throwable[]{null});
    }

    private static ILog getLogger() {
        ILog log = Logger.mLog;
        // A null mLog, including after setLog(null), selects DEFAULT_LOG.
        return log == null ? DEFAULT_LOG : log;
    }

    public static boolean isDebug(){
        return sDebug;
    }

    public static void setLog(ILog log) {
        Logger.mLog = log;
    }
}
