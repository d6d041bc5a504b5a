package common.log.base;

import android.util.Log;

/**
 * Hands out LogWriters that write to the Android log under the simple name of the class.
 */
public final class LogWriterFactory {

    private LogWriterFactory() {
    }

    public static LogWriter forClass(Class<?> clazz) {
        final String tag = clazz.getSimpleName();
        return new LogWriter() {
            @Override
            public void error(String format, Object... args) {
                Throwable cause = null;
                if (args != null && args.length > 0 && args[args.length - 1] instanceof Throwable) {
                    cause = (Throwable) args[args.length - 1];
                }
                Log.e(tag, format(format, args), cause);
            }
        };
    }

    /**
     * Replaces each {} in order with the next argument; placeholders beyond the arguments stay.
     */
    static String format(String format, Object... args) {
        if (format == null || args == null || args.length == 0) {
            return format;
        }
        StringBuilder sb = new StringBuilder();
        int start = 0;
        int argIndex = 0;
        int at;
        while (argIndex < args.length && (at = format.indexOf("{}", start)) >= 0) {
            sb.append(format, start, at).append(args[argIndex++]);
            start = at + 2;
        }
        sb.append(format.substring(start));
        return sb.toString();
    }
}
