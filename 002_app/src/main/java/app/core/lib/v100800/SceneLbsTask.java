package app.core.lib.v100800;

import android.net.Uri;
import android.util.Log;

import app.core.v100800.AppContext;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Starts (5) or stops (4) watching the scene service's phone status for the SceneCache. Watchers
 * are counted: the observer is registered by the first start and removed by the last stop.
 */
public final class SceneLbsTask implements Runnable {
    public static final int START = 5;
    public static final int STOP = 4;
    private static final AtomicInteger WATCHERS = new AtomicInteger(0);
    private static final String PHONE_STATUS_URI = "content://com.coloros.sceneservice.scenesprovider/phone_status";

    public final int op;

    public SceneLbsTask(int op) {
        this.op = op;
    }

    @Override
    public void run() {
        synchronized (WATCHERS) {
            if (op == START) {
                if (WATCHERS.getAndIncrement() == 0) {
                    AppContext.get().getContentResolver().registerContentObserver(Uri.parse(PHONE_STATUS_URI), true, SceneCache.INSTANCE);
                    Log.d("SceneLocationProvider", "registerContentObserver");
                }
            } else if (op == STOP && WATCHERS.get() > 0) {
                if (WATCHERS.decrementAndGet() == 0) {
                    AppContext.get().getContentResolver().unregisterContentObserver(SceneCache.INSTANCE);
                    Log.d("SceneLocationProvider", "unregisterContentObserver");
                }
            }
        }
    }
}
