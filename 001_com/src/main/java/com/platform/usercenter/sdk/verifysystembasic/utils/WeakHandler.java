package com.platform.usercenter.sdk.verifysystembasic.utils;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * A main-thread handler whose callback is held weakly: a message still queued does not keep its
 * owner alive, and one arriving after the owner is gone is dropped.
 */
public class WeakHandler {
    private final WeakReference<Handler.Callback> mCallback;
    private final Handler mHandler;

    public WeakHandler(Handler.Callback callback) {
        mCallback = new WeakReference<>(callback);
        mHandler = new Handler(Looper.getMainLooper(), msg -> {
            Handler.Callback owner = mCallback.get();
            return owner != null && owner.handleMessage(msg);
        });
    }

    public Handler getHandler() {
        return mHandler;
    }

    public void removeCallbacksAndMessages(Object token) {
        mHandler.removeCallbacksAndMessages(token);
    }
}
