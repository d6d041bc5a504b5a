/*
 * Watches finish events for one TypefaceHandle, matched by id and style, then unregisters itself
 * from the Dispatcher and passes its callback map to a RunnableTask on the IO executor.
 */
package app.core.v100800;

import java.util.Map;

import org.brivirel.common.executors.IoExecutors;

public final class RequestTracker {
    public final TypefaceHandle owner;
    public final Map callbacks;

    public RequestTracker(TypefaceHandle typefaceHandle, Map map) {
        this.owner = typefaceHandle;
        this.callbacks = map;
    }

    public final void onFinished(int i, int i2) {
        TypefaceHandle typefaceHandle = this.owner;
        // Other ids or styles are ignored, so the tracker stays registered until its own event
        // arrives.
        if (i != typefaceHandle.getId() || i2 != typefaceHandle.style) {
            return;
        }
        Dispatcher dispatcher = Dispatcher.instance();
        synchronized (dispatcher) {
            dispatcher.requestTrackers.remove(this);
        }
        int i3 = ThreadConfig.threadCount;
        IoExecutors.ioExecutor.execute(new RunnableTask(1, this, this.callbacks));
    }
}
