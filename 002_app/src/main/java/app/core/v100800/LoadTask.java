package app.core.v100800;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import com.nearme.spine.SpineException;

/**
 * One skeleton load (SkeletonLoader.createLoadTask): runs its loader once and hands the result to
 * its callbacks; a callback set after the end gets the result at once. Clearing callbacks (under
 * the task's lock) keeps a superseded load from reporting.
 */
public final class LoadTask implements Runnable {
    public final Callable callable;
    public final List<LoadCallback> callbacks = new ArrayList<>();
    public Result2 result;

    public LoadTask(Callable callable) {
        this.callable = callable;
    }

    public void setLoadCallback(LoadCallback callback) {
        Result2 done;
        synchronized (this) {
            done = result;
            if (done == null) {
                callbacks.add(callback);
                return;
            }
        }
        callback.onResult((SkeletonData) done.value, done.error);
    }

    @Override
    public void run() {
        Result2 loaded;
        try {
            loaded = (Result2) callable.call();
        } catch (Exception e) {
            loaded = new Result2(null, new SpineException(e));
        }
        List<LoadCallback> waiting;
        synchronized (this) {
            result = loaded;
            waiting = new ArrayList<>(callbacks);
            callbacks.clear();
        }
        for (LoadCallback callback : waiting) {
            callback.onResult((SkeletonData) loaded.value, loaded.error);
        }
    }
}
