package app.core;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The one worker thread that tasks post their background work to (BaseTask2.runOnWorker).
 */
public final class ThreadManager {
    private static volatile ThreadManager instance;
    private final Handler handler;

    private ThreadManager() {
        HandlerThread thread = new HandlerThread("ThreadManager");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static ThreadManager getInstance() {
        if (instance == null) {
            synchronized (ThreadManager.class) {
                if (instance == null) {
                    instance = new ThreadManager();
                }
            }
        }
        return instance;
    }

    public Handler getHandler() {
        return handler;
    }
}
