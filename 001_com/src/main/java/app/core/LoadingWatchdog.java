package app.core;

import android.app.Activity;
import android.content.Intent;

/**
 * Watches a game's loading from the activity's start until the game shows or loading fails.
 */
public final class LoadingWatchdog {

    private static final LoadingWatchdog INSTANCE = new LoadingWatchdog();

    private Activity activity;

    private boolean running;

    public static LoadingWatchdog getInstance() {
        return INSTANCE;
    }

    public synchronized void start(Activity activity) {
        this.activity = activity;
        running = true;
    }

    public synchronized void restart() {
        running = activity != null;
    }

    public synchronized void stop() {
        running = false;
    }

    public synchronized void release() {
        running = false;
        activity = null;
    }

    public synchronized boolean isRunning() {
        return running;
    }

    public void onGameHandleCreated() {
    }

    public void onNewIntent(Intent intent) {
    }
}
