package app.core.v100800;

import android.util.Log;

import com.heytap.common.LogLevel;

/**
 * Leveled logger of one component. A line below logLevel is dropped; otherwise the hook sees it
 * first, and it reaches logcat under "tagPrefix.tag" unless the hook reports it handled.
 *
 * The static methods take the logger first and accept null for it (nothing is logged then); their
 * last two arguments are a throwable and a flags value that callers pass along and that is not
 * read.
 */
public final class LoggerHelper {
    public final LogLevel logLevel;
    public final String tagPrefix;
    public LogHooker logHooker;

    public LoggerHelper(LogLevel logLevel, String tagPrefix) {
        this.logLevel = logLevel;
        this.tagPrefix = tagPrefix;
    }

    public static void log(LoggerHelper logger, String tag, String msg, Throwable throwable, int flags) {
        if (logger != null) {
            logger.debug(tag, msg, throwable);
        }
    }

    public static void log$default(LoggerHelper logger, String tag, String msg, Throwable throwable, int flags) {
        log(logger, tag, msg, throwable, flags);
    }

    public static void debug(LoggerHelper logger, String tag, String msg, Throwable throwable, int flags) {
        log(logger, tag, msg, throwable, flags);
    }

    public static void d(LoggerHelper logger, String tag, String msg, Throwable throwable, int flags) {
        log(logger, tag, msg, throwable, flags);
    }

    public static void b(LoggerHelper logger, String tag, String msg, Throwable throwable, int flags) {
        if (logger != null) {
            logger.info(tag, msg, throwable);
        }
    }

    public static void warn(LoggerHelper logger, String tag, String msg, Throwable throwable, int flags) {
        if (logger != null) {
            logger.warn(tag, msg, throwable);
        }
    }

    public static void info(LoggerHelper logger, String tag, String msg) {
        if (logger != null) {
            logger.info(tag, msg, null);
        }
    }

    public static void error(LoggerHelper logger, String tag, String msg) {
        if (logger != null) {
            logger.error(tag, msg, null);
        }
    }

    public void verbose(String tag, String msg) {
        write(LogLevel.LEVEL_VERBOSE, tag, msg, null);
    }

    public void debug(String tag, String msg) {
        write(LogLevel.LEVEL_DEBUG, tag, msg, null);
    }

    public void debug(String tag, String msg, Throwable throwable) {
        write(LogLevel.LEVEL_DEBUG, tag, msg, throwable);
    }

    public void log(String tag, String msg) {
        write(LogLevel.LEVEL_DEBUG, tag, msg, null);
    }

    public void log(String tag, String msg, Throwable throwable) {
        write(LogLevel.LEVEL_DEBUG, tag, msg, throwable);
    }

    public void info(String tag, String msg) {
        write(LogLevel.LEVEL_INFO, tag, msg, null);
    }

    public void info(String tag, String msg, Throwable throwable) {
        write(LogLevel.LEVEL_INFO, tag, msg, throwable);
    }

    public void i(String tag, String msg, Throwable throwable) {
        write(LogLevel.LEVEL_INFO, tag, msg, throwable);
    }

    public void warn(String tag, String msg) {
        write(LogLevel.LEVEL_WARNING, tag, msg, null);
    }

    public void warn(String tag, String msg, Throwable throwable) {
        write(LogLevel.LEVEL_WARNING, tag, msg, throwable);
    }

    public void error(String tag, String msg) {
        write(LogLevel.LEVEL_ERROR, tag, msg, null);
    }

    public void error(String tag, String msg, Throwable throwable) {
        write(LogLevel.LEVEL_ERROR, tag, msg, throwable);
    }

    public void logError(String tag, String msg, Throwable throwable) {
        write(LogLevel.LEVEL_ERROR, tag, msg, throwable);
    }

    private void write(LogLevel level, String tag, String msg, Throwable throwable) {
        if (level.ordinal() < logLevel.ordinal()) {
            return;
        }
        LogHooker hooker = this.logHooker;
        if (hooker != null) {
            boolean handled;
            switch (level) {
                case LEVEL_VERBOSE:
                    handled = hooker.v(tag, msg, throwable);
                    break;
                case LEVEL_DEBUG:
                    handled = hooker.d(tag, msg, throwable);
                    break;
                case LEVEL_INFO:
                    handled = hooker.i(tag, msg, throwable);
                    break;
                case LEVEL_WARNING:
                    handled = hooker.w(tag, msg, throwable);
                    break;
                default:
                    handled = hooker.e(tag, msg, throwable);
                    break;
            }
            if (handled) {
                return;
            }
        }
        String fullTag = tagPrefix + "." + tag;
        String text = throwable == null ? String.valueOf(msg) : msg + "\n" + Log.getStackTraceString(throwable);
        switch (level) {
            case LEVEL_VERBOSE:
                Log.v(fullTag, text);
                break;
            case LEVEL_DEBUG:
                Log.d(fullTag, text);
                break;
            case LEVEL_INFO:
                Log.i(fullTag, text);
                break;
            case LEVEL_WARNING:
                Log.w(fullTag, text);
                break;
            default:
                Log.e(fullTag, text);
                break;
        }
    }
}
