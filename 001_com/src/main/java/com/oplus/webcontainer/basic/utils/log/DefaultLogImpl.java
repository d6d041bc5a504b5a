package com.oplus.webcontainer.basic.utils.log;

import android.util.Log;

/**
 * The logger used until one is set: android.util.Log, with verbose and debug lines only in debug
 * mode. Each non-null throwable is logged with the line.
 */
public class DefaultLogImpl implements ILog {
    private boolean mDebug;

    @Override
    public void v(String type, String content, Throwable... t) {
        if (mDebug) {
            Log.v(type, String.valueOf(content), first(t));
        }
    }

    @Override
    public void d(String type, String content, Throwable... t) {
        if (mDebug) {
            Log.d(type, String.valueOf(content), first(t));
        }
    }

    @Override
    public void i(String type, String content, Throwable... t) {
        Log.i(type, String.valueOf(content), first(t));
    }

    @Override
    public void w(String type, String content, Throwable... t) {
        Log.w(type, String.valueOf(content), first(t));
    }

    @Override
    public void e(String type, String content, Throwable... t) {
        Log.e(type, String.valueOf(content), first(t));
    }

    @Override
    public boolean isDebug() {
        return mDebug;
    }

    @Override
    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    private static Throwable first(Throwable... t) {
        if (t != null) {
            for (Throwable throwable : t) {
                if (throwable != null) {
                    return throwable;
                }
            }
        }
        return null;
    }
}
