package app.core;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * A weak reference with the callback to run once its object is collected: WeakRefMonitor takes it from the queue it
 * was registered with and hands it to the callback.
 */
public class ReferenceHolder<T> extends WeakReference<T> {
    public final RecycleCallback callback;

    public ReferenceHolder(T referent, ReferenceQueue<? super T> queue, RecycleCallback callback) {
        super(referent, queue);
        this.callback = callback;
    }

    public RecycleCallback getCallback() {
        return callback;
    }

    /** Told of a holder whose object has been collected. */
    public interface RecycleCallback {
        void recycle(ReferenceHolder<?> holder);
    }
}
