/*
 * Declares the operations a log appender offers: appending entries by tag, text, level and begin
 * number, or as a CLogBean, plus flushing, closing, quitting its thread and reporting queue size.
 */
package com.heytap.log.appender;

import com.heytap.log.core.LoganModel;
import com.heytap.log.core.bean.CLogBean;

public interface ILogAppender {
    void append(String tag, String log, byte level, int beginNo);

    void append(String tag, String log, byte level, int beginNo, boolean ignoreBuffer);

    void append(CLogBean logBean);

    void flush();

    void close();

    void flush(LoganModel.OnActionCompleteListener logAllCompletion);

    void flushSync();

    void quitThread();

    long getCacheQueueSize();
}
