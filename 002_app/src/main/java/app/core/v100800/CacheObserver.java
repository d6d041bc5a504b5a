package app.core.v100800;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Watches a card provider's data. Type 1: a change runs the page's card-data step (a PageTask) on the
 * engine's executor.
 */
public final class CacheObserver extends ContentObserver {
    public final Runnable task;
    public final int type;

    public CacheObserver(Runnable task, Handler handler, int type) {
        super(handler);
        this.task = task;
        this.type = type;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (type == 1 && task != null) {
            ThreadConfig.executor.execute(task);
        }
    }
}
