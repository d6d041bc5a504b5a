/*
 * Runs a Callable on a shared cached thread pool and keeps a single Result2 for listeners.
 * setResult stores the result once and posts a dispatch runnable to the main thread. addListener
 * registers a listener and, if a result already exists, calls it straight away.
 */
package app.core.v100800;

import android.os.Handler;
import android.os.Looper;

import com.nearme.spine.SpineListener;

import java.util.LinkedHashSet;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskQueue {

    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public final LinkedHashSet<SpineListener> listeners = new LinkedHashSet<>(1);

    // Used to post results on the main thread.
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Volatile, so a result written on a worker thread is seen by the main thread and by
     * addListener callers.
     */
    public volatile Result2 result = null;


    public TaskQueue(Callable callable) {
        if (EXECUTOR != null) {
            EXECUTOR.execute(new CallableRunnable(this, callable));
        }
    }

    public final void setResult(Result2 result) {
        // A second call throws here, before it can overwrite the result or post another dispatch.
        if (this.result != null) {
            throw new IllegalStateException("A task may only be set once.");
        }
        this.result = result;
        mainHandler.post(new DispatchRunnable2(25, TaskQueue.this));
    }

    public final synchronized void addListener(SpineListener listener) {
        // A listener that arrives late gets the stored value and error at once on the calling
        // thread, and is still added to the set.
        if (result != null) {
            listener.onResult(result.value, result.error);
        }
        listeners.add(listener);
    }
}
