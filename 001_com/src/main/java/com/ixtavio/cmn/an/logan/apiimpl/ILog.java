package com.ixtavio.cmn.an.logan.apiimpl;

import com.ixtavio.cmn.an.logan.api.IUploaderListener;
import com.ixtavio.cmn.an.logan.api.LogInitParams;
import com.ixtavio.cmn.an.logan.api.UploadParams;

/**
 * LogTool 背后的日志器。
 */
public interface ILog {
    void init(LogInitParams initParams);

    void verbose(String tag, Object msg);

    void debug(String tag, Object msg);

    void info(String tag, Object msg);

    void warn(String tag, Object msg);

    void error(String tag, Object msg);

    void verbose(String tag, Object msg, Throwable th);

    void debug(String tag, Object msg, Throwable th);

    void info(String tag, Object msg, Throwable th);

    void warn(String tag, Object msg, Throwable th);

    void error(String tag, Object msg, Throwable th);

    void verboseArray(String tag, Object... msgs);

    void debugArray(String tag, Object... msgs);

    void infoArray(String tag, Object... msgs);

    void warnArray(String tag, Object... msgs);

    void errorArray(String tag, Object... msgs);

    void setFileLogLevel(int level);

    void setConsoleLogLevel(int level);

    void tryUpload(UploadParams uploadParams, IUploaderListener listener);

    void setNetworkAvailable(boolean available);
}
