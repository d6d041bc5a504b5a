package com.belviza.infinitemovies.utils;

import android.os.Handler;

/** Sends a message to a handler once a second from start until stop. */
public class TickTimer {
    private static final long TICK_MS = 1000L;

    private Runnable ticker;

    public void start(final Handler handler, final int what) {
        stop(handler, what);
        ticker = new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(what);
                handler.postDelayed(this, TICK_MS);
            }
        };
        handler.postDelayed(ticker, TICK_MS);
    }

    public void stop(Handler handler, int what) {
        if (ticker != null) {
            handler.removeCallbacks(ticker);
            ticker = null;
        }
        handler.removeMessages(what);
    }
}
