package app.core.v100800;

import java.util.ArrayList;
import java.util.List;

/** A task whose result is handed to its listeners once it exists (TaskRunnable3 kind 0 delivers it). */
public final class AsyncResultTask {
    public AsyncResult result;
    public final List<ResultListener> listeners = new ArrayList<>();
    public final List<FailureListener> failureListeners = new ArrayList<>();

    /** Told when the task ends without a value. */
    public interface FailureListener {
        void onFailure(Exception exception);
    }

    public static void notifyFailureListeners(AsyncResultTask task, Exception exception) {
        List<FailureListener> copy;
        synchronized (task) {
            copy = new ArrayList<>(task.failureListeners);
        }
        for (FailureListener listener : copy) {
            listener.onFailure(exception);
        }
    }
}
