// Stand-in for the android-async-http (loopj) library relocated under com.nearme.instant.loopj.
package com.nearme.instant.loopj.android.http;

/**
 * Where the HTTP client writes its log lines.
 */
public interface LogInterface {
    void d(String tag, String msg);

    void e(String tag, String msg, Throwable t);
}
