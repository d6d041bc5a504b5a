/*
 * Runs BdSubscription callbacks on a background thread of its own. start launches the thread and
 * then binds a handler to its looper; after that, postMessage queues subscriptions for that
 * handler to invoke in order.
 */
package com.baidu.browser.core.event;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/**
 * 消息抛到子线程
 *
 */
public class BdEventBackgroundPoster extends HandlerThread {

    //消息类型
    public static final int MSG_POST = 0;
    //子线程handler
    private Handler mHandler;

    /**
     * 构造函数
     * @param name 线程名称
     */
    public BdEventBackgroundPoster(String name) {
        super(name);
    }

    /**
     * 抛消息到新线程
     * @param s 消息内容
     */
    public void postMessage(BdSubscription s) {
        // Before start has run there is no handler, so the subscription is dropped without notice.
        if (mHandler != null) {
            Message message = mHandler.obtainMessage(MSG_POST, s);
            mHandler.sendMessage(message);
        }
    }

    @Override
    public synchronized void start() {
        super.start();
        // getLooper waits until the new thread's looper is ready; the null check keeps the handler
        // from being replaced if start is called again.
        if (mHandler == null) {
            mHandler = new Handler(getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == MSG_POST) {
                        try {
                            BdSubscription subscription = (BdSubscription) msg.obj;
                            subscription.invoke();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
        }
    }
}
