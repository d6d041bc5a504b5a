// Stand-in for com.baidu.swan.game.ad.utils.CountDownTimer of Baidu's swan game ad library (no
// registry serves it): called members only. Counts a span down on the main thread in steps of the
// interval; it can be paused and resumed, and tells its listener of the start, each step and the end.
package com.baidu.swan.game.ad.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class CountDownTimer {
    public abstract static class StatusListener {
        public void onStart() {
        }

        public void onTick(long millisUntilFinished) {
        }

        public void onFinish() {
        }
    }

    private final long millisInFuture;
    private final long interval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private StatusListener listener;
    private long remaining;
    private long stepStartedAt;
    private boolean running;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            remaining -= SystemClock.uptimeMillis() - stepStartedAt;
            if (remaining <= 0) {
                running = false;
                remaining = 0;
                if (listener != null) {
                    listener.onFinish();
                }
                return;
            }
            if (listener != null) {
                listener.onTick(remaining);
            }
            schedule();
        }
    };

    public CountDownTimer(long millisInFuture, long interval) {
        this.millisInFuture = millisInFuture;
        this.interval = interval;
    }

    public void setStatusListener(StatusListener listener) {
        this.listener = listener;
    }

    private void schedule() {
        stepStartedAt = SystemClock.uptimeMillis();
        handler.postDelayed(step, Math.min(interval, remaining));
    }

    public void start() {
        handler.removeCallbacks(step);
        remaining = millisInFuture;
        running = true;
        if (listener != null) {
            listener.onStart();
        }
        schedule();
    }

    public void pause() {
        if (!running) {
            return;
        }
        handler.removeCallbacks(step);
        remaining -= SystemClock.uptimeMillis() - stepStartedAt;
        running = false;
    }

    public void resume() {
        if (running || remaining <= 0) {
            return;
        }
        running = true;
        schedule();
    }

    public void cancel() {
        handler.removeCallbacks(step);
        running = false;
        remaining = 0;
    }
}
