/*
 * Delivers BdSubscription callbacks on the main thread: postMessage may be called from any thread
 * and queues the subscription as message 0 on the main looper, where handleMessage invokes it and
 * logs any exception.
 */
package com.baidu.browser.core.event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.browser.core.util.BdLog;

public class BdEventMainThreadPoster extends Handler {

    public BdEventMainThreadPoster() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 0) {
            try {
                BdSubscription s = (BdSubscription) message.obj;
                s.invoke();
            } catch (Exception e) {
                BdLog.e("eventbus", e);
            }
        }
    }

    public void postMessage(BdSubscription s) {
        Message message = obtainMessage(0, s);
        sendMessage(message);
    }
}
