// Stand-in for the android-async-http (loopj) library relocated under com.nearme.instant.loopj.
package com.nearme.instant.loopj.android.http;

import android.util.Log;

/**
 * Writes the HTTP client's log to logcat.
 */
public class LogHandler implements LogInterface {
    @Override
    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
