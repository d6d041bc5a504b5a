/*
 * Contract for a log writer: init configures it with a LoganConfig, append takes entries with tag,
 * message, level byte, type and optional console output, flush drains them, and close and
 * quitThread shut it down.
 */
package com.heytap.log;

import com.heytap.log.core.LoganConfig;
import com.heytap.log.core.LoganModel;
import com.heytap.log.core.bean.CLogBean;

public interface ILogWriter {
    void append(CLogBean cLogBean);

    void append(String tag, String msg, byte level, int type);

    void append(String tag, String msg, byte level, int type, boolean consoleOut);

    void close();

    void flush();

    void flush(LoganModel.OnActionCompleteListener listener);

    void flushSync();

    long getCacheQueueSize();

    void init(LoganConfig config);

    void quitThread();

    void setJustDeletedLogFile(boolean isJust);
}
