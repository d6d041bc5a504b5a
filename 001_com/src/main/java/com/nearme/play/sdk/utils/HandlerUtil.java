/*
 * Keeps one process-wide pair of handlers: one on the main looper and one on a background thread
 * that is rebuilt whenever it has died. Every post method stores its callback in a single shared
 * field before sending. Whichever handler next handles a message runs that callback once and
 * clears it, so a later post replaces any callback not yet used.
 */
package com.nearme.play.sdk.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Object: 获取执行线程的工具类
 *
 * @Thread: 存在两个执行线程
 * 主线程： 创建时直接new的 Handler(Looper.getMainLooper())， 直接postMsg没有切换线程。
 * sub线程： 第一次使用时创建， 直接new 的Handler(HandlerThread.getLooper())，当前是非活跃状态时，重新
 * 新建HandlerThread再获取Handler， 直接postMsg没有切换线程
 * sub线程名为 "engine_play_sdl_thread"
 */
public class HandlerUtil {
    private HandlerThread mSubHandlerThread;
    private Handler mMainHandler;
    private Handler mSubHandler;

    /**
     * One slot serves both handlers: with two posts in flight, only the second callback is kept,
     * and the first message handled consumes it.
     */
    private Handler.Callback mCustomerHandlerCallback;

    public static HandlerUtil getInstance() {
        return Holder.instance;
    }

    /**
     * Removal is by what alone, so every pending message with the same what on that handler is
     * dropped, not just this one.
     */
    public void cancelMainMessage(@NonNull Message msg) {
        getMainHandler().removeMessages(msg.what);
    }

    public void cancelSubMessage(@NonNull Message msg) {
        getSubHandler().removeMessages(msg.what);
    }

    public Handler getMainHandler() {
        if (null == mMainHandler) {
            mMainHandler = new Handler(Looper.getMainLooper(), mMainHandlerCallBack);
        }
        return mMainHandler;
    }

    public synchronized Handler getSubHandler() {

        if (null == mSubHandlerThread || !mSubHandlerThread.isAlive()) {
            // The old handler is bound to the dead thread's looper, so its queue is cleared and it
            // is discarded to be rebuilt on the new thread.
            if (null != mSubHandler) {
                mSubHandler.removeCallbacksAndMessages(null);
                mSubHandler = null;
            }
            mSubHandlerThread = new HandlerThread("engine_play_sdl_thread");
            mSubHandlerThread.start();

        }

        if (null == mSubHandler) {
            // getLooper waits until the freshly started thread has prepared its looper before the
            // handler is built on it.
            mSubHandler = new Handler(mSubHandlerThread.getLooper(), mSubHandlerCallBack);
        }

        return mSubHandler;
    }

    public void postDelayMainMessage(@NonNull Message msg, int delay,
                                     @Nullable Handler.Callback callback) {
        Handler mainHandler = getMainHandler();
        // The callback is stored before the send, so the message cannot be handled before it is in
        // place.
        mCustomerHandlerCallback = callback;
        mainHandler.sendMessageDelayed(msg, delay);
    }

    public void postDelaySubMessage(@NonNull Message msg, int delay,
                                    @Nullable Handler.Callback callback) {
        Handler subHandler = getSubHandler();
        mCustomerHandlerCallback = callback;
        subHandler.sendMessageDelayed(msg, delay);
    }

    public void postMainMessage(@NonNull Message msg,
                                @Nullable Handler.Callback callback) {
        mCustomerHandlerCallback = callback;
        getMainHandler().sendMessage(msg);
    }

    public void postSubMessage(@NonNull Message msg,
                               @Nullable Handler.Callback callback) {
        Handler subHandler = getSubHandler();
        mCustomerHandlerCallback = callback;
        subHandler.sendMessage(msg);
    }

    private Handler.Callback mMainHandlerCallBack = new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (null != mCustomerHandlerCallback) {
                mCustomerHandlerCallback.handleMessage(msg);
                mCustomerHandlerCallback = null;
            }
            // Returning true marks the message handled, so the Handler's own handleMessage is not
            // called; with no callback set, the message is simply consumed.
            return true;
        }
    };

    private Handler.Callback mSubHandlerCallBack = new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (null != mCustomerHandlerCallback) {
                mCustomerHandlerCallback.handleMessage(msg);
                mCustomerHandlerCallback = null;
            }
            return true;
        }
    };

    private HandlerUtil() {

    }

    /**
     * The instance is created when Holder is first loaded, such as on the first getInstance call.
     */
    public static class Holder {
        public static HandlerUtil instance = new HandlerUtil();
    }
}
