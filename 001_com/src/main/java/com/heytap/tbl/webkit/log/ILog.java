package com.heytap.tbl.webkit.log;

/**
 * Where the web SDK's log lines go.
 */
public interface ILog {
    void d(String tag, String msg, Throwable throwable);

    void e(String tag, String msg, Throwable throwable);

    void i(String tag, String msg, Throwable throwable);

    void v(String tag, String msg, Throwable throwable);

    void w(String tag, String msg, Throwable throwable);

    void wtf(String tag, String msg, Throwable throwable);
}
