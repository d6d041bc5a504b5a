/*
 * Base for preload responders that gives each instance its own Handler for install timeouts. It is
 * built on OCDHandler when OCDUtils reports support, and otherwise on the looper of a newly
 * started "preload-thread" HandlerThread. Subclasses post MESSAGE_INSTALL_TIMEOUT messages whose
 * obj is a Runnable, usually a TimeoutTask, and both handler kinds log a warning and run it; other
 * message codes are ignored.
 */
package org.brivirel.dispatch.responder.preload;

import app.core.BaseResponder;
import com.nearme.skyeye.util.OCDUtils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.nearme.instant.common.utils.LogUtility;
import com.oplus.dispatch.OCDHandler;

public abstract class BasePreloadResponder extends BaseResponder {
    protected static final int MESSAGE_INSTALL_TIMEOUT = 1000;
    public static final String TAG = "BasePreloadResponder";
    /**
     * 1 * 60 * 1000 = 60,000 ms, one minute.
     */
    protected static final int INSTALL_TIMEOUT = 1 * 60 * 1000;
    protected Handler mHandler;

    /**
     * Carries a listener assigned after construction, so run() can reach an object created after
     * the task itself.
     */
    public abstract static class TimeoutTask<T> implements Runnable {
        public T listener;
    }

    public BasePreloadResponder() {
        if (OCDUtils.Companion.isSupportOCD()) {
            mHandler = new PreloadOcdHandler();
        } else {
            HandlerThread thread = new HandlerThread("preload-thread");
            thread.start();
            mHandler = new PreloadHandler(thread.getLooper());
        }
    }

    // 前置校验
    public int checkRequest(String url) {
        // Null or empty gives 3, which callers use as both the result code and an index into the
        // result names.
        if (TextUtils.isEmpty(url)) {
            return 3;
        }
        return 0;
    }

    public static class PreloadHandler extends Handler {
        public PreloadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_INSTALL_TIMEOUT:
                    LogUtility.w(TAG, "preload timeout");
                    // The cast requires every MESSAGE_INSTALL_TIMEOUT message to carry a Runnable
                    // in obj.
                    Runnable run = (Runnable) msg.obj;
                    run.run();
                    break;
            }
        }
    }

    public static class PreloadOcdHandler extends OCDHandler {
        public PreloadOcdHandler() {
            super("preloadHandler");
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_INSTALL_TIMEOUT:
                    LogUtility.w(TAG, "preload timeout");
                    // Same handling as PreloadHandler, so the timeout behaves the same whichever
                    // handler the constructor picked.
                    Runnable run = (Runnable) msg.obj;
                    run.run();
                    break;
            }
        }
    }
}
