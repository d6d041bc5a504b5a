package app.core.v100800;

import java.util.concurrent.Callable;

import org.brivirel.common.executors.IoExecutors;

/**
 * Starts skeleton loads (SkeletonView.loadSkeleton): an async load runs on the IO executor, a
 * synchronous one on the caller before the task is returned.
 */
public final class SkeletonLoader {
    private SkeletonLoader() {
    }

    public static LoadTask createLoadTask(SkeletonKey key, Callable loader, boolean async) {
        LoadTask task = new LoadTask(loader);
        if (async) {
            IoExecutors.ioExecutor.execute(task);
        } else {
            task.run();
        }
        return task;
    }
}
