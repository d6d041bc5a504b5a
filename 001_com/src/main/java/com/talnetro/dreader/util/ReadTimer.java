package com.talnetro.dreader.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts reading time down in seconds on the main thread: started, paused and started again, it
 * tells its callback when the count reaches 0.
 */
public class ReadTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::onTick;
    private Callback callback;
    private int remaining;
    private boolean running;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Sets the count to the duration in seconds. */
    public void setDuration(int seconds) {
        remaining = seconds;
    }

    public int getRemaining() {
        return remaining;
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        handler.postDelayed(tick, 1000L);
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void cancel() {
        pause();
        callback = null;
    }

    private void onTick() {
        if (!running) {
            return;
        }
        if (remaining > 0) {
            remaining--;
        }
        if (remaining > 0) {
            handler.postDelayed(tick, 1000L);
            return;
        }
        running = false;
        if (callback != null) {
            callback.onTimerFinish();
        }
    }

    public interface Callback {
        void onTimerFinish();
    }
}
