package com.nearme.play.optionlib;

import android.util.Log;

import com.nearme.play.facade.ILogger;

/**
 * The game card's logger when the host sets none: android.util.Log under the "MINIGAME-" prefix.
 */
public class DefaultLogger implements ILogger {

    @Override
    public int v(String tag, String msg) {
        return Log.v(SDK_TAG + tag, msg);
    }

    @Override
    public int v(String tag, String msg, Throwable tr) {
        return Log.v(SDK_TAG + tag, msg, tr);
    }

    @Override
    public int d(String tag, String msg) {
        return Log.d(SDK_TAG + tag, msg);
    }

    @Override
    public int d(String tag, String msg, Throwable tr) {
        return Log.d(SDK_TAG + tag, msg, tr);
    }

    @Override
    public int i(String tag, String msg) {
        return Log.i(SDK_TAG + tag, msg);
    }

    @Override
    public int i(String tag, String msg, Throwable tr) {
        return Log.i(SDK_TAG + tag, msg, tr);
    }

    @Override
    public int w(String tag, String msg) {
        return Log.w(SDK_TAG + tag, msg);
    }

    @Override
    public int w(String tag, String msg, Throwable tr) {
        return Log.w(SDK_TAG + tag, msg, tr);
    }

    @Override
    public int w(String tag, Throwable tr) {
        return Log.w(SDK_TAG + tag, tr);
    }

    @Override
    public int e(String tag, String msg) {
        return Log.e(SDK_TAG + tag, msg);
    }

    @Override
    public int e(String tag, String msg, Throwable tr) {
        return Log.e(SDK_TAG + tag, msg, tr);
    }

    @Override
    public int wtf(String tag, String msg) {
        return Log.wtf(SDK_TAG + tag, msg);
    }

    @Override
    public int wtf(String tag, String msg, Throwable tr) {
        return Log.wtf(SDK_TAG + tag, msg, tr);
    }

    @Override
    public int wtf(String tag, Throwable tr) {
        return Log.wtf(SDK_TAG + tag, tr);
    }
}
