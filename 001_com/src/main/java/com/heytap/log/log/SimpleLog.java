package com.heytap.log.log;

import com.heytap.log.ILogWriter;
import com.heytap.log.ISimpleLog;
import com.heytap.log.consts.LogLevel;
import com.heytap.log.consts.LogType;

/**
 * Level calls of the simple log, handed to the Logger's writer; built with no writer it drops them.
 */
public class SimpleLog implements ISimpleLog {
    private final ILogWriter writer;

    public SimpleLog(ILogWriter writer) {
        this.writer = writer;
    }

    private void append(String tag, String msg, byte level, boolean showConsole) {
        if (writer != null) {
            writer.append(tag, msg, level, LogType.LOG_TYPE_SIMPLE, showConsole);
        }
    }

    @Override
    public void d(String tag, String msg) {
        append(tag, msg, LogLevel.DEBUG, false);
    }

    @Override
    public void d(String tag, String msg, boolean showConsole) {
        append(tag, msg, LogLevel.DEBUG, showConsole);
    }

    @Override
    public void e(String tag, String msg) {
        append(tag, msg, LogLevel.ERROR, false);
    }

    @Override
    public void e(String tag, String msg, boolean showConsole) {
        append(tag, msg, LogLevel.ERROR, showConsole);
    }

    @Override
    public void i(String tag, String msg) {
        append(tag, msg, LogLevel.INFO, false);
    }

    @Override
    public void i(String tag, String msg, boolean showConsole) {
        append(tag, msg, LogLevel.INFO, showConsole);
    }

    @Override
    public void v(String tag, String msg) {
        append(tag, msg, LogLevel.VERBOSE, false);
    }

    @Override
    public void v(String tag, String msg, boolean showConsole) {
        append(tag, msg, LogLevel.VERBOSE, showConsole);
    }

    @Override
    public void w(String tag, String msg) {
        append(tag, msg, LogLevel.WARN, false);
    }

    @Override
    public void w(String tag, String msg, boolean showConsole) {
        append(tag, msg, LogLevel.WARN, showConsole);
    }
}
