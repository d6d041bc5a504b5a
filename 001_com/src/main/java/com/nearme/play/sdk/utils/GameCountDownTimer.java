/*
 * Runs a countdown of a fixed length on a Handler. It reports the milliseconds left to a
 * TimerListener about once per interval, then reports finish. start fixes an absolute stop time
 * from elapsedRealtime and posts one message. Each handled message measures the time left, ticks,
 * and reposts itself with a delay that subtracts the tick's own running time. pause drops the
 * pending message, resume posts a fresh one, and cancel stops the loop and drops the listener;
 * message handling and these methods all lock the same instance.
 */
package com.nearme.play.sdk.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public class GameCountDownTimer {
    private static final int MSG = 1;
    private final long mCountdownInterval;
    private final long mMillisInFuture;
    private long mPauseTime;
    private boolean mCancelled = false;
    private long mStopTimeInFuture;
    private TimerListener mTimerListener;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the timer, so
     * ticks and finish run on that thread, which must have a Looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (GameCountDownTimer.this) {
                if (mCancelled) {
                    return;
                }
                final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    onFinish(); // on finish
                } else {
                    final long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft); // on tick

                    // take into account user's onTick
                    final long delay = SystemClock.elapsedRealtime() - lastTickStart;
                    // special case: user's onTick took more than interval to
                    // complete, skip to next interval
                    long msgDelay = 0;

                    // Near the end, the wait covers only what remains: with 300 ms left and a 20
                    // ms tick, the next message comes after 280 ms and then finishes.
                    if (millisLeft < mCountdownInterval) {
                        msgDelay = millisLeft - delay;
                        msgDelay = msgDelay >= 0 ? msgDelay : 0;
                    } else {
                        msgDelay = mCountdownInterval - delay;
                        // If the tick overran, whole intervals are added until the delay is
                        // non-negative: an interval of 1000 and a 2500 ms tick give -1500, then
                        // -500, then 500.
                        while (msgDelay < 0) {
                            msgDelay += mCountdownInterval;
                        }
                    }
                    sendMessageDelayed(obtainMessage(MSG), msgDelay);
                }
            }
        }
    };

    public GameCountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    /**
     * 取消
     */
    public final synchronized void cancel() {
        mCancelled = true;
        if (mHandler != null) {
            mHandler.removeMessages(MSG);
        }
        // start does not restore the listener, so after cancel a new one must be set before
        // restarting or no callbacks arrive.
        mTimerListener = null;
    }

    /**
     * 执行完毕
     */
    public void onFinish() {
        if (mTimerListener != null) {
            mTimerListener.onFinish();
        }
    }

    /**
     * 每个间隔产生一次的事件
     *
     * @param millisUntilFinished 剩余毫秒数
     */
    public void onTick(long millisUntilFinished) {
        if (mTimerListener != null) {
            mTimerListener.onTimeDown(millisUntilFinished);
        }
    }

    /**
     * 暂停计时器
     */
    public final synchronized void pause() {
        if (mCancelled) {
            return;
        }
        if (mHandler == null) {
            return;
        }
        // Only a pause that actually stopped a pending tick sets the pause time; resume uses it to
        // repost even when no time is left, so the finish is still delivered.
        if (mHandler.hasMessages(MSG)) {
            mPauseTime = SystemClock.elapsedRealtime();
        }
        mHandler.removeMessages(MSG);
    }

    /**
     * 恢复计时器
     */
    public final synchronized void resume() {
        if (mCancelled) {
            return;
        }
        if (mHandler == null) {
            return;
        }
        // The remaining time keeps counting while paused, so a resume after the stop time passed
        // still posts a message and handleMessage calls onFinish.
        long millisInFuture = mStopTimeInFuture - SystemClock.elapsedRealtime();

        // The hasMessages check keeps a second resume from starting a second message loop.
        if ((millisInFuture > 0 || mPauseTime > 0) && !mHandler.hasMessages(MSG)) {
            mPauseTime = 0;
            mHandler.sendMessage(mHandler.obtainMessage(MSG));
        }
    }

    /**
     * 开始counter
     * 从millisInFuture开始倒计时，每隔countDownInterval回调一次
     *
     * @return The CountDownTimer instance (that you just started)
     */
    public final synchronized GameCountDownTimer start() {
        mCancelled = false;
        mPauseTime = 0;
        // A non-positive length finishes at once on the calling thread, without posting a message.
        if (mMillisInFuture <= 0) {
            onFinish();
            return this;
        }
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        return this;
    }

    public void setTimerListener(TimerListener timerListener) {
        mTimerListener = timerListener;
    }


    public interface TimerListener {
        void onTimeDown(long millis);

        void onFinish();
    }
}
