package app.core;

/**
 * Levels 1 to 5 are verbose, debug, info, warn and error. A line is recorded when its level reaches
 * the record level and printed when it reaches the console level.
 */
public abstract class LogBase implements TraceTarget {
    private int consoleLevel;
    private int recordLevel;
    private int logType;

    public abstract void log(String tag, String msg, boolean logcat, byte level);

    public void setLevel(int level) {
        this.consoleLevel = level;
    }

    public void setRate(int rate) {
        this.recordLevel = rate;
    }

    public int getConsoleLevel() {
        return consoleLevel;
    }

    public int getRecordLevel() {
        return recordLevel;
    }

    public int getLogType() {
        return logType;
    }

    @Override
    public void v(String tag, String msg) {
        log(tag, msg, true, (byte) 1);
    }

    @Override
    public void d(String tag, String msg) {
        log(tag, msg, true, (byte) 2);
    }

    @Override
    public void i(String tag, String msg) {
        log(tag, msg, true, (byte) 3);
    }

    @Override
    public void w(String tag, String msg) {
        log(tag, msg, true, (byte) 4);
    }

    @Override
    public void e(String tag, String msg) {
        log(tag, msg, true, (byte) 5);
    }

    @Override
    public void v(String tag, String msg, boolean logcat) {
        log(tag, msg, logcat, (byte) 1);
    }

    @Override
    public void d(String tag, String msg, boolean logcat) {
        log(tag, msg, logcat, (byte) 2);
    }

    @Override
    public void i(String tag, String msg, boolean logcat) {
        log(tag, msg, logcat, (byte) 3);
    }

    @Override
    public void w(String tag, String msg, boolean logcat) {
        log(tag, msg, logcat, (byte) 4);
    }

    @Override
    public void e(String tag, String msg, boolean logcat) {
        log(tag, msg, logcat, (byte) 5);
    }
}
