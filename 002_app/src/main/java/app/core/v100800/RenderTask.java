package app.core.v100800;

import java.util.concurrent.Callable;

/**
 * Draws one frame of a skeleton view (its render handler's message 0) on the render thread.
 */
public final class RenderTask implements Callable<Object> {
    public final SkeletonView view;

    public RenderTask(SkeletonView view) {
        this.view = view;
    }

    @Override
    public Object call() {
        HandlerThreadCompat handler = view.renderHandler;
        if (handler != null) {
            handler.handleMessage(handler.obtainMessage(0));
        }
        return null;
    }
}
