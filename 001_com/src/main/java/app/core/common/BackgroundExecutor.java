package app.core.common;

import java.util.concurrent.Executor;

/** Runs the runtime's background tasks on the tree's shared worker pool. */
public class BackgroundExecutor {
    private static final BackgroundExecutor INSTANCE = new BackgroundExecutor();

    public static BackgroundExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        Executor executor = com.platform.usercenter.tools.thread.BackgroundExecutor.getWorkExecutor();
        executor.execute(task);
    }
}
