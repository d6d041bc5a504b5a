package com.hpplay.logwriter;

/**
 * 本地日志写入组件
 * <p/>
 */
public class LogWriter {

    private static final String TAG = "logwriter-java:LW";
    /**
     * Volatile so double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile LogWriter instance;
    private LogWriteThread writer;
    public static final int TYPE_APP = 1;
    public static final int TYPE_SYSTEM = 2;
    /**
     * Collects both app and system logs. start() uses this mode by default.
     */
    public static final int TYPE_BOTH = 100;

    public static LogWriter getInstance() {
        if (instance == null) {
            synchronized (LogWriter.class) {
                if (instance == null) {
                    instance = new LogWriter();
                }
            }
        }
        return instance;
    }

    /**
     * 开始记录日志信息
     *
     * @param path 日志文件地址
     * @param task 系统日志捕获对象
     */
    public void start(String path, ILogcatCollect task) {
        startLogging(path, TYPE_BOTH, task);
    }

    /**
     * 记录系统日志信息
     *
     * @param log 系统日志内容
     */
    public void writeSystem(String log) {
        if (writer != null) {
            writer.appendSystemLog(log);
        }
    }

    /**
     * 记录线程是否运行
     *
     * @return true:运行中，false:未运行
     */
    public boolean isRunning() {
        return writer != null && writer.isAlive();
    }

    /**
     * 终止线程运行
     */
    public void stop() {
        if (writer != null) {
            writer.shutdown();
        }
    }

    /**
     * 记录日志线程启动
     *
     * @param path 日志写入地址
     * @param task 系统日志捕获对象
     */
    public void startLogging(String path, int logType, ILogcatCollect task) {
        // A new thread is created when none exists, or the old one was shut down (still flagged
        // interrupted, or no longer alive) or was never started.
        if (writer == null || writer.isInterrupted() || !writer.isAlive()) {
            writer = new LogWriteThread();
            writer.startWriting(path, logType, task);
        }
    }

    /**
     * 根据日志地址，记录日志文件所在地址
     *
     * @return 日志文件所在地址
     */
    public String getLogDirectory() {
        if (writer != null) {
            return writer.getLogDir();
        }
        // Empty string when no writer was ever started.
        return "";
    }

    /**
     * 写入应用层信息
     *
     * @param message 应用日志内容
     */
    public void writeApp(String message) {
        if (writer != null) {
            writer.appendAppLog(message);
        }
    }

    /**
     * 刷新回调
     *
     * @param onCompleted 刷新完成监听
     */
    public void flushAsync(LogCompleteListener onCompleted) {
        if (writer != null) {
            writer.flushAsync(onCompleted);
        }
    }

    public void flush() {
        if (writer != null) {
            writer.flush();
        }
    }

    public void log(String s) {
        if (writer != null) {
            writer.log(s);
        }
    }

}
