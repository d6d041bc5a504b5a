/*
 * Batches event releases onto the main thread. scheduleRelease called from any other thread
 * releases the event at once. On the main thread it adds the event to items once and posts
 * flushTask only when the list grows from empty to one entry, so one post covers the whole batch.
 * cancelRelease removes a queued event under the same lock.
 */
package app.core.v100800;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public final class MainThreadQueue extends EventDispatcherBase {
    public final TaskRunnable3 flushTask;
    public final Handler mainHandler;
    public final Object lock;
    public ArrayList items = new ArrayList();
    public ArrayList pendingItems = new ArrayList();

    public MainThreadQueue() {
        lock = new Object();
        flushTask = new TaskRunnable3(2, this);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void cancelRelease(EventObject event) {
        synchronized (lock) {
            items.remove(event);
            return;
        }
    }

    @Override
    public final void scheduleRelease(EventObject event) {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            event.release();
            return;
        }

        final boolean shouldPost;
        synchronized (lock) {
            if (items.contains(event)) {
                return;
            }
            items.add(event);
            // Only the first queued item schedules a flush
            shouldPost = items.size() == 1;
        }

        if (shouldPost) {
            mainHandler.post(flushTask);
        }
    }
}
