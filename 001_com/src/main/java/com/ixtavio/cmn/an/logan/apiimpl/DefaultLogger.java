package com.ixtavio.cmn.an.logan.apiimpl;

import com.ixtavio.cmn.an.logan.api.IUploaderListener;
import com.ixtavio.cmn.an.logan.api.LogInitParams;
import com.ixtavio.cmn.an.logan.api.UploadParams;
import com.ixtavio.cmn.an.logan.apiimpl.inter.BasicLogImpl;
import com.ixtavio.cmn.an.logan.apiimpl.inter.LogImpl;
import com.ixtavio.cmn.an.logan.apiimpl.msg.LogMessage;

/**
 * 默认日志器：把每条日志组成 LogMessage 交给系统日志实现（级别 1~5 对应 verbose~error）。
 */
public class DefaultLogger implements ILog {
    private final LogImpl mImpl = new BasicLogImpl();

    @Override
    public void init(LogInitParams initParams) {
        mImpl.init(initParams);
    }

    private void write(int level, String tag, Object msg, Throwable th) {
        mImpl.write(new LogMessage.Builder()
                .setLevel(level)
                .setTag(tag)
                .setContent(msg)
                .setThrowable(th)
                .setTimestamp(System.currentTimeMillis())
                .setThreadName(Thread.currentThread().getName())
                .build());
    }

    private static String join(Object... msgs) {
        if (msgs == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        for (Object msg : msgs) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(msg);
        }
        return builder.toString();
    }

    @Override
    public void verbose(String tag, Object msg) {
        write(1, tag, msg, null);
    }

    @Override
    public void debug(String tag, Object msg) {
        write(2, tag, msg, null);
    }

    @Override
    public void info(String tag, Object msg) {
        write(3, tag, msg, null);
    }

    @Override
    public void warn(String tag, Object msg) {
        write(4, tag, msg, null);
    }

    @Override
    public void error(String tag, Object msg) {
        write(5, tag, msg, null);
    }

    @Override
    public void verbose(String tag, Object msg, Throwable th) {
        write(1, tag, msg, th);
    }

    @Override
    public void debug(String tag, Object msg, Throwable th) {
        write(2, tag, msg, th);
    }

    @Override
    public void info(String tag, Object msg, Throwable th) {
        write(3, tag, msg, th);
    }

    @Override
    public void warn(String tag, Object msg, Throwable th) {
        write(4, tag, msg, th);
    }

    @Override
    public void error(String tag, Object msg, Throwable th) {
        write(5, tag, msg, th);
    }

    @Override
    public void verboseArray(String tag, Object... msgs) {
        write(1, tag, join(msgs), null);
    }

    @Override
    public void debugArray(String tag, Object... msgs) {
        write(2, tag, join(msgs), null);
    }

    @Override
    public void infoArray(String tag, Object... msgs) {
        write(3, tag, join(msgs), null);
    }

    @Override
    public void warnArray(String tag, Object... msgs) {
        write(4, tag, join(msgs), null);
    }

    @Override
    public void errorArray(String tag, Object... msgs) {
        write(5, tag, join(msgs), null);
    }

    @Override
    public void setFileLogLevel(int level) {
        mImpl.setFileLogLevel(level);
    }

    @Override
    public void setConsoleLogLevel(int level) {
        mImpl.setConsoleLogLevel(level);
    }

    @Override
    public void tryUpload(UploadParams uploadParams, IUploaderListener listener) {
        mImpl.upload(uploadParams, listener);
    }

    @Override
    public void setNetworkAvailable(boolean available) {
        mImpl.setNetAvailable(available);
    }
}
